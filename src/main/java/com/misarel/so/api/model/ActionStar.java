/*
 * Subclass of ActionBase that adds only its own serialVersionUID.
 */
package com.misarel.so.api.model;

public class ActionStar extends ActionBase {

	private static final long serialVersionUID = 6299448490507957721L;

}
