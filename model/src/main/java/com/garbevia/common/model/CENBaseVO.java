/*
 * Empty serializable base for value objects; subclasses inherit Serializable and this fixed
 * version id.
 */
package com.garbevia.common.model;

import java.io.Serializable;

public class CENBaseVO implements Serializable{
	private static final long serialVersionUID = 6725805980783046622L;
}
