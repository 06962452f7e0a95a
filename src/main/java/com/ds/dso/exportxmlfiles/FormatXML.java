/*
 * Builds an Ematrix document of Format entries from a spinner file's rows, and writes it out only
 * when at least one row adds or changes a format. Each row key is split into "column=value" parts,
 * and the column names become the key columns that getFormats uses to find an existing Format
 * through its admin name. For a matched Format, each tagged column is checked with
 * compareColumnAndTagValue, which reads through getTagValue, and any difference is written back
 * with setTagValue. An unmatched row builds a new Format, and only new or changed formats go into
 * the output list.
 */
package com.ds.dso.exportxmlfiles;

import com.ds.dso.spinnerFiles.SpinnerColumn;
import com.ds.dso.spinnerFiles.SpinnerFile;
import com.ds.dso.spinnerFiles.SpinnerRow;
import com.ds.dso.xmlexport.beans.AdminProperties;
import com.ds.dso.xmlexport.beans.CreationProperties;
import com.ds.dso.xmlexport.beans.Ematrix;
import com.ds.dso.xmlexport.beans.Format;
import com.ds.dso.xmlexport.beans.Hidden;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class FormatXML {

	/**
	 * The existing formats come in through format, and rows are visited in the map's insertion
	 * order. sXMLFileLocation is joined directly to the definition's path, with no separator
	 * added.
	 */
	public static void generateFormats(List<Format> format,
			SpinnerFile spinnerFile, String sXMLFileLocation) {

		LinkedHashMap<String, SpinnerRow> spinnerRow = spinnerFile.mDictionaryOfRows;
		Set<String> sRowKeySet = spinnerRow.keySet();
		Iterator<String> sRowKey = sRowKeySet.iterator();

		Ematrix ematrix = new Ematrix();
		boolean createEmatrix = false;

		ArrayList<Format> formatList = new ArrayList<Format>();
		rowLoop:
		while (sRowKey.hasNext()) {
			String sRKey = sRowKey.next();
			// For example, the key "name=PDF" has one part, which splits on "=" into
			// ["name","PDF"], so sFinalKeyColumn holds "name".
			String[] sKeyColumn = sRKey.split(",");
			String[] sFinalKeyColumn = new String[sKeyColumn.length];
			String[] mapping = null;
			for (int i = 0; i < sKeyColumn.length; i++) {
				mapping = sKeyColumn[i].split("=");
				sFinalKeyColumn[i] = mapping[0];
				// Rows whose key has a part without "=" are skipped
				if (mapping.length < 2)
					continue rowLoop;
			}

			SpinnerRow row = spinnerRow.get(sRKey);
			LinkedHashMap<String, SpinnerColumn> spinnerColumn = row
					.getmColumns();
			Set<String> sColumnKeySet = spinnerColumn.keySet();
			Iterator<String> sColumnKey = sColumnKeySet.iterator();
			// This returns the first existing Format whose admin name equals, ignoring case, the
			// normalized text of a key column; null means the row describes a new format.
			Format formatObject = getFormats(format, sFinalKeyColumn, spinnerColumn);
			boolean isFormatModified = false;
			if (formatObject != null) {
				while (sColumnKey.hasNext()) {
					String sCKey = sColumnKey.next();
					boolean isValuesSame = true;

					SpinnerColumn sc = spinnerColumn.get(sCKey);
					String sTagName = sc.mColumnDefinition.mXmlTag;
					// Matched formats are compared against the original text, while new formats
					// are filled from the normalized text.
					String sColumnValue = sc.getmOriginalText();

					String sParentTagName = sc.mColumnDefinition.mXmlParentTag;
					// A column with no XML tag leaves isValuesSame true, so it never marks the
					// format as modified.
					if(sTagName != null && sTagName.length()>0)
					isValuesSame = compareColumnAndTagValue(sColumnValue,
							sTagName, sParentTagName, formatObject);

					
					if (!isValuesSame) {

						isFormatModified = true;
						// The Format being changed is the same object taken from the input list,
						// so the caller's list sees the update as well.
						setTagValue(sTagName, sColumnValue,  formatObject);
					}
				}
			} else {
				isFormatModified = true;
				// The new Format gets its admin properties before any setTagValue call, because
				// the name, description and hidden setters write through getAdminProperties.
				formatObject = new Format();
				AdminProperties adminProperties = new AdminProperties();
				XMLUtility.setCreationInfo(adminProperties);
				XMLUtility
						.setModificationInfo(adminProperties);
				XMLUtility.setHistoryList(adminProperties);
				XMLUtility.setPropertyList(adminProperties);
				formatObject.setAdminProperties(adminProperties);

				while (sColumnKey.hasNext()) {

					String sCKey = sColumnKey.next();

					String sTagName = spinnerColumn.get(sCKey).mColumnDefinition.mXmlTag;
					String sColumnValue = spinnerColumn.get(sCKey).getmNormalizedText();
					if(sTagName != null && sTagName.length()>0)
					setTagValue(sTagName, sColumnValue, formatObject);
				}

			}
			// A matched format with no differing column is left out of formatList.
			if (isFormatModified) {

				createEmatrix = true;
				formatList.add(formatObject);
			}

		}

		ematrix.setFormat(formatList);

		// Creation properties are attached even when no file ends up being written.
		CreationProperties creProperties = XMLUtility.setCreationProperties();

		ematrix.setCreationProperties(creProperties);

		// If no row was new or changed, no file is written.
		if (createEmatrix) {

			String sXMLFilePath = sXMLFileLocation
					+ spinnerFile.mSpinnerFileDefinition.mXmlFilePath;
			GenerateEmatrix.generateEmatrixFile(ematrix, sXMLFilePath);
		}

	}

	/**
	 * The outer loop walks the formats and the inner loop walks the key columns. Only a key column
	 * tagged "name" under the parent "adminProperties" is compared with the format's name; for any
	 * other key column, sXMLValue stays empty.
	 */
	static Format getFormats(List<Format> formatObjects,
			String[] sFinalKeyColumn,
			LinkedHashMap<String, SpinnerColumn> spinnerColumn) {

		Iterator<Format> formatIterator = formatObjects.iterator();
		while (formatIterator.hasNext()) {
			Format matchedFormat = formatIterator.next();
			for (int i = 0; i < sFinalKeyColumn.length; i++) {

				SpinnerColumn sc = spinnerColumn.get(sFinalKeyColumn[i]);

				String sXMLTag = sc.mColumnDefinition.mXmlTag;

				String sXMLParentTag = sc.mColumnDefinition.mXmlParentTag;

				String sXMLValue = "";
				String sExcelNameValue = sc.getmNormalizedText();		

				if (sXMLParentTag != null
							&& sXMLParentTag.equalsIgnoreCase("adminProperties")
							&& sXMLTag.equalsIgnoreCase("name")) {
						
						sXMLValue = matchedFormat.getAdminProperties().getName();
					
					
				}
				if (sExcelNameValue.equalsIgnoreCase(sXMLValue)) {
					return matchedFormat;
				}

			}

		}
		return null;
	}

	static boolean compareColumnAndTagValue(String sColumnValue,
			String sTagName, String sParentTagName,  Format formatObject) {

		String sTagValue = getTagValue(sTagName,
				sParentTagName, formatObject);
		
		// Both values are passed through reBuildColumnValue before they are compared. A null
		// rebuilt tag value counts as equal to an empty column value; otherwise equality ignores
		// case.
		sTagValue = XMLUtility.reBuildColumnValue(sTagValue);
		sColumnValue = XMLUtility.reBuildColumnValue(sColumnValue);
		if (sTagValue == null
				&& sColumnValue.length() == 0) {

			return true;
		}
		if (sColumnValue != null
				&& (sColumnValue.equalsIgnoreCase(sTagValue))) {

			return true;

		}

		return false;
	}

	/**
	 * Tag names are mapped, ignoring case, to Format getters: name and description come from the
	 * admin properties, hidden is derived, and any other tag yields "".
	 */
	static String getTagValue(String sTagName, 
			String sParentTagName,  Format formatObject) {
		
		
		if(sTagName.equalsIgnoreCase("description")){
			
			return formatObject.getAdminProperties().getDescription();
		}
		
		if(sTagName.equalsIgnoreCase("name")){
			
			return formatObject.getAdminProperties().getName();
		}
		
		if(sTagName.equalsIgnoreCase("version")){
			
			return formatObject.getVersion();
		}
		
		if(sTagName.equalsIgnoreCase("fileSuffix")){
		
			return formatObject.getFileSuffix();
		}
		if(sTagName.equalsIgnoreCase("fileCreator")){
			
			return formatObject.getFileCreator();
		}
		
		if(sTagName.equalsIgnoreCase("fileType")){
			
			return formatObject.getFileType();
		}
		if(sTagName.equalsIgnoreCase("viewcommand")){
			
			return formatObject.getViewCommand();
		}
		
		if(sTagName.equalsIgnoreCase("editcommand")){
			
			return formatObject.getEditCommand();
		}
		
		if(sTagName.equalsIgnoreCase("printcommand")){
			
			return formatObject.getPrintCommand();
		}
		
		if(sTagName.equalsIgnoreCase("mimeType")){
			
			return formatObject.getMimeType();
		}
		
		if(sTagName.equalsIgnoreCase("hidden")){
			
		    // Hidden is stored only as the presence of a Hidden object, so it reads back as "TRUE"
		    // or "FALSE" to match the column text.
		    Hidden hidden = formatObject.getAdminProperties().getHidden();
		    if(hidden != null)
				return "TRUE";
			else
				return "FALSE";
		}
		
		
		return "";
	}

	/**
	 * This mirrors getTagValue, using the same tag names. A tag not listed here leaves the Format
	 * unchanged.
	 */
	static void setTagValue(String sTagName, String sColumnValue,
			Format formatObject) {
		
		
		if(sTagName.equalsIgnoreCase("description")){
			
			formatObject.getAdminProperties().setDescription(sColumnValue);
		}
		
		if(sTagName.equalsIgnoreCase("name")){
			
			formatObject.getAdminProperties().setName(sColumnValue);
		}
		if(sTagName.equalsIgnoreCase("version")){
			
			formatObject.setVersion(sColumnValue);
		}
		if(sTagName.equalsIgnoreCase("fileSuffix")){
			
			formatObject.setFileSuffix(sColumnValue);
		}
		if(sTagName.equalsIgnoreCase("fileCreator")){
			
			formatObject.setFileCreator(sColumnValue);
		}
		
		if(sTagName.equalsIgnoreCase("fileType")){
			
			formatObject.setFileType(sColumnValue);
		}
		if(sTagName.equalsIgnoreCase("viewcommand")){
			
			formatObject.setViewCommand(sColumnValue);
		}
		if(sTagName.equalsIgnoreCase("editcommand")){
			
			formatObject.setEditCommand(sColumnValue);
		}
		
		if(sTagName.equalsIgnoreCase("printcommand")){
			
			formatObject.setPrintCommand(sColumnValue);
		}
		
		if(sTagName.equalsIgnoreCase("mimeType")){
			
			formatObject.setMimeType(sColumnValue);
		}
		
		if(sTagName.equalsIgnoreCase("hidden")){
			
			// Any value other than "TRUE" (ignoring case), such as "yes", clears the hidden flag.
			if(sColumnValue.equalsIgnoreCase("TRUE"))
				formatObject.getAdminProperties().setHidden(new Hidden());
			else
				formatObject.getAdminProperties().setHidden(null);
		}
		
		
		
	}
	
	

}
