/*
 * Subclasses the Nexacro XENI Excel data storage definition without adding or overriding any
 * members.
 */
package com.garbevia.common.nexacro.xeni;

import com.nexacro17.xeni.extend.XeniExcelDataStorageDef;

public class CENXeniExcelDataStorageDef extends XeniExcelDataStorageDef {

}
