package utils;

import java.io.Serializable;

public class Type implements Serializable{

/*
 This class stores the results in a query. Each row, stores the context id
 and isChar which is a flag indicating if the query comes from a
 character or from a transcription
*/

	public String table;
	public boolean isChar;

	public Type(String _table, String _isChar){
		table   = new String(_table);
		// isChar is true only when _isChar starts with a lower-case 't', so "true" gives true and
		// "True" gives false; an empty string throws StringIndexOutOfBoundsException.
		isChar  = (_isChar.charAt(0)=='t');
	}

}
