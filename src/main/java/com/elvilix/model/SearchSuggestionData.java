/*
 * Empty model class with no fields, constructors or methods.
 */
package com.elvilix.model;

public class SearchSuggestionData {

}
