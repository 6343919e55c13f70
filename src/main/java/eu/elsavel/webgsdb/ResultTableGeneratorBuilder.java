/*
 * Declares an empty public class with no fields or methods.
 */
package eu.elsavel.webgsdb;

public class ResultTableGeneratorBuilder
{
}
