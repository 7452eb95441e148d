package com.nexacro17.xeni.extend;

/**
 * Stand-in for the nexacro X-ENI XeniExcelDataStorageDef, which no registry serves: the class
 * CENXeniExcelDataStorageDef extends. Nothing calls a member of it.
 */
public class XeniExcelDataStorageDef {
}
