package com.selvivia.tools.skydoc;

import com.selvivia.framework.util.xml.DOMFactory;

import org.w3c.dom.Element;

/**
 * Class that describes an error that occurred during processing.
 */
public class ErrorDescription implements Comparable
{
	/** Description of the error message. */
	private String errMsg = null;
	
	/** Name of the file in which the error occurred. */
	private String sourceFileName = null;
	
	/** Line number in file for error. */
	private int sourceLineNo = 0;
	
	/**
	 * Orders by source file name (none first), then by line number.
	 * @see Comparable#compareTo(Object)
	 */
	public int compareTo(Object o)
	{
		ErrorDescription other = (ErrorDescription)o;
		int retValue = 0;
		
		// An entry without a file name sorts before those with one; then file names decide, and
		// then line numbers.
		if (sourceFileName == null || other.sourceFileName == null)
		{
			if (sourceFileName != other.sourceFileName)
				return sourceFileName == null ? -1 : 1;
		}
		else
		{
			retValue = sourceFileName.compareTo(other.sourceFileName);
			if (retValue != 0)
				return retValue;
		}
		
		return sourceLineNo-other.sourceLineNo;
	}

	/**
	 * Set Source FileName
	 * @param str the name of the source file
	 */
	public void setSourceFileName(String str)
	{
		sourceFileName = str;
	}

	/**
	 * get Source FileName
	 * @return the name of the source file
	 */
	public String getSourceFileName()
	{
		return sourceFileName;
	}

	/**
	 * set source line number
	 * @param i the line number
	 */
	public void setSourceLineNo(int i)
	{
		sourceLineNo = i;
	}

	/**
	 * get the Source Line no
	 * @return the line number
	 */
	public int getSourceLineNo()
	{
		return sourceLineNo;
	}

	/**
	 * @return the error message string
	 */
	public String getErrMsg()
	{
		return errMsg;
	}

	/**
	 * This method sets the error message for description
	 * @param errMsg The errMsg to set.
	 */
	public void setErrMsg( String errMsg )
	{
		this.errMsg = errMsg;
	}
	
	/**
	 * Creates a "result" element with description, source and (if known) line.
	 */
	public Element createXML()
	{
		Element eResult = DOMFactory.createElement("result");

		DOMFactory.createTextNode(eResult, "description", getErrMsg());
		DOMFactory.createTextNode(eResult, "source", getSourceFileName());
		int lineNo = getSourceLineNo();
		// Line 0, the default, means unknown, so no line element is written; negative numbers are
		// left out as well.
		if (lineNo > 0)
			DOMFactory.createTextNode(eResult, "line", String.valueOf(lineNo));

		return eResult;
	}
}
