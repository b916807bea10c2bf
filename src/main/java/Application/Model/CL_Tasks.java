/*
 * Stores task records as RECORD elements under the root of one XML file and offers static
 * operations to read, add, update, carry forward and delete them. Each operation opens the file
 * and parses the whole of it into a DOM with a new parser, then walks the root's direct children;
 * operations that change data write the whole document back through transformXml. Nothing is
 * cached between calls, so each call sees what the previous one wrote. Records are matched by the
 * text of their TSK_ID child, and dates are compared either as exact text or after parsing with
 * the day-month-year format from CL_Dateformat. updateAllPreviousUndoneTasks drives the
 * carry-forward by combining a before-date query with importRecord and the per-field update
 * methods. Errors are shown in a dialog instead of being thrown, so callers get whatever result
 * was built before the failure.
 */
package Application.Model;

import Bean.CL_BeanTask;

import Constants.CL_Constants;

import Util.CL_Date;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Class CL_Tasks.
 * Reads and writes the task records of the tasks XML file.
 */
public class CL_Tasks implements CL_Constants{
	
	/**
	 * XML file
	 */
	private static String XMLFILE = CL_Path.getDefault()+"XML/TASKS.XML";			
	
	/**
	 * Default constructor.
	 */
    public CL_Tasks(){
		
    }
    
    /**
     * Checks that the XML file can be parsed and copies it as .bak.
     * If parsing fails, offers to restore the file from its .bak copy.
     */
    public static void makeBak(){
    	// Without an existing file there is nothing to check or copy, so neither the parse nor the
    	// restore dialogs run and no .bak is created.
    	if(!(new File(XMLFILE).exists()))
    		return;

    	// The stream is declared outside the try so that the success path, the catch and the
    	// finally can all close it; each path that closes it sets it to null so the finally does
    	// not close it a second time.
    	FileInputStream fis = null;
    	try{
    		fis = new FileInputStream(new File(XMLFILE));
    	    InputSource src = new InputSource(fis);		    	    
    	    // A new parser is used on every call; none of the methods in this class share a parser
    	    // or a parsed document between calls.
    	    DOMParser prsr = new DOMParser();
    	    // If the file is not well-formed XML, parse throws and control jumps to the restore
    	    // branch before the copy below runs.
    	    prsr.parse(src);
    	    // the whole file was parsed, so it is valid
    	    if(fis!=null){
    			// The stream is closed before the copy, so this method no longer holds the file
    			// open while CL_File.copy reads it.
    			try{
    				fis.close();
    			}catch(Exception e){;};
    			fis = null;
    		}
    	    // The .bak copy is written only after the parse has succeeded, so this method
    	    // overwrites .bak only with a file that parsed.
    	    CL_File.copy(new File(XMLFILE),new File(XMLFILE+".bak"));
    	}catch(Exception e){
    		if(fis!=null){
    			try{
    				fis.close();
    			}catch(Exception evt){;};
    			fis = null;
    		}
    		// The first dialog names the full path of the file that failed with the .bak suffix
    		// appended; the second asks whether the .bak copy should replace the file.
    		CL_OptionPane.showMessageDialog(null,"["+ new File(XMLFILE).getPath() +"][.bak]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
    		int iRep = CL_OptionPane.showConfirmDialog(null, "["+ new File(XMLFILE).getName() +".bak]>>>["+ new File(XMLFILE).getName()+"] ?", "AccessMyTask", JOptionPane.YES_NO_OPTION);
        	// Refusing the restore ends the application.
        	// YES, or closing the dialog (-1), falls through to restoring from the .bak copy.
        	if(iRep==JOptionPane.NO_OPTION){
        		System.exit(0);
        	}else{
        		// The restored file is not parsed again here, so a .bak that is itself unreadable
        		// is copied over without a check.
        		CL_File.copy(new File(XMLFILE+".bak"),new File(XMLFILE));        		
        	}
    		// The return skips nothing further in this method; the finally still runs, but fis is
    		// already null from the close above.
    		return;
    	}finally{
    		if(fis!=null){
    			try{
    				fis.close();
    			}catch(Exception e){;};
    		}
    	}
    }
	
	/**
	 * Returns the next free ID (max ID + 1).
	 * @return next ID.
	 */
    public static String maxID(){
    	// Starting at 0 means a file with no RECORD, or no TSK_ID in any record, yields "1" as the
    	// next ID.
    	long lMaxID = 0;
    	FileInputStream fis = null;
    	try{
    		fis = new FileInputStream(new File(XMLFILE));
    	    InputSource src = new InputSource(fis);		    	    
    	    DOMParser prsr = new DOMParser();
    	    prsr.parse(src);
    	    Document doc = prsr.getDocument();
    	    // Only direct children of the root are scanned; whitespace text nodes between elements
    	    // have the node name "#text" and are passed over by the name check.
    	    NodeList taskChildren = doc.getDocumentElement().getChildNodes();
    	    for (int k = 0; k < taskChildren.getLength(); k++){
    	    	if(taskChildren.item(k).getNodeName().equals("RECORD")){
    	    		Node recordNode = taskChildren.item(k);
    	    		NodeList recordChildren = recordNode.getChildNodes();
    	    		for (int l = 0; l < recordChildren.getLength(); l++){
    	    			// IDs are compared as numbers, not as text, so "10" beats "9"; for IDs 3,
    	    			// 10 and 7 the maximum is 10 and the method returns "11".
    	    			if(recordChildren.item(l).getNodeName().equals("TSK_ID")){
    	    				// A TSK_ID whose text is not a whole number makes parseLong throw,
    	    				// which ends the scan at that record and shows the error dialog.
    	    				if(lMaxID < Long.parseLong(recordChildren.item(l).getTextContent()))
    	    					lMaxID = Long.parseLong(recordChildren.item(l).getTextContent());
    	    			}
    	    		}
    	    	}
    	    }
    	}catch(Exception e){
    		// After an error the maximum reached so far is still used, so the result is one more
    		// than the highest ID seen before the failure, or "1" if the parse itself failed.
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
    	}finally{
    		if(fis!=null){
    			try{
    				fis.close();
    			}catch(Exception e){;};
    			fis = null;
    		}
    	}    	
    	// Adding "" turns the long into its decimal text, the same form the records store.
    	return (lMaxID+1)+"";
    }
    
    /**
     * Returns the next free rank (max rank + 1) for date _sDate.
     * @param _sDate, date.
     * @return next rank.
     */
    public static String maxRankByDate(String _sDate){
    	// Starting at 0 means the first record on a date gets rank "1".
    	long lMaxRank = 0;
    	FileInputStream fis = null;
    	try{
    		fis = new FileInputStream(new File(XMLFILE));
    	    InputSource src = new InputSource(fis);		    	    
    	    DOMParser prsr = new DOMParser();
    	    prsr.parse(src);
    	    Document doc = prsr.getDocument();
    	    NodeList taskChildren = doc.getDocumentElement().getChildNodes();
    	    for (int k = 0; k < taskChildren.getLength(); k++){
    	    	if(taskChildren.item(k).getNodeName().equals("RECORD")){
    	    		// The flag is reset for each RECORD, so a date match in one record never lets
    	    		// the ranks of the next record count.
    	    		Boolean ok = false;
    	    		Node recordNode = taskChildren.item(k);
    	    		NodeList recordChildren = recordNode.getChildNodes();
    	    		for (int l = 0; l < recordChildren.getLength(); l++){
    	    			// The date match is exact text equality, so the same day written with
    	    			// different padding or separators would not match.
    	    			if(recordChildren.item(l).getNodeName().equals("TSK_DATE"))
    	    				if(recordChildren.item(l).getTextContent().equals(_sDate))
    	    					ok = true;    	    				
    	    			// A TSK_RANK is counted only after the same record's TSK_DATE has matched,
    	    			// so it relies on TSK_DATE appearing before TSK_RANK, which is the order
    	    			// in which the add methods of this class build records.
    	    			if(ok && recordChildren.item(l).getNodeName().equals("TSK_RANK")){
    	    				// Ranks on other dates are ignored; for ranks 1, 3 and 2 on the
    	    				// requested date the method returns "4".
    	    				if(lMaxRank < Long.parseLong(recordChildren.item(l).getTextContent()))
    	    					lMaxRank = Long.parseLong(recordChildren.item(l).getTextContent());
    	    			}
    	    		}
    	    	}
    	    }
    	}catch(Exception e){
    		// As in maxID, the rank reached before a failure is still used for the result.
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
    	}finally{
    		if(fis!=null){
    			try{
    				fis.close();
    			}catch(Exception e){;};
    			fis = null;
    		}
    	}    	
    	// The result is text so it can be placed directly into a TSK_RANK text node.
    	return (lMaxRank+1)+"";
    }    
    
    /**
	 * Add a task record by date _sDate.
	 * @param _sDate, date.
	 */
    public static void addRecordByDate(String _sDate){
		// The stream is kept open for the whole method and closed in the finally.
		FileInputStream fis = null;
		try{    	    
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);		    	    
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			// The new RECORD gets twelve child elements in a fixed order; readers match children
			// by name, but maxRankByDate needs TSK_DATE to come before TSK_RANK.
			Node itemChild = doc.createElement("RECORD");
				Node item = doc.createElement("TSK_ID");
					itemChild.appendChild(item);
					// maxID opens and parses the file again on its own stream; the file has not
					// been changed yet, so the new ID is one above the highest ID already stored.
					Node value = doc.createTextNode(maxID());
					item.appendChild(value);
				item = doc.createElement("TSK_SELECTED");
					itemChild.appendChild(item);
					// New tasks start unselected, and selectAllRecordsBeforeDate plus this flag
					// decide later whether the task is carried forward.
					value = doc.createTextNode("false");
					item.appendChild(value);
				item = doc.createElement("TSK_DATE");
					itemChild.appendChild(item);
					value = doc.createTextNode(_sDate);
					item.appendChild(value);
				item = doc.createElement("TSK_DESCRIPTION");
					itemChild.appendChild(item);
					// The description starts as an empty text node, so the TSK_DESCRIPTION element
					// is present but empty.
					value = doc.createTextNode("");
					item.appendChild(value);
				item = doc.createElement("TSK_R");
					itemChild.appendChild(item);
					// The three colour components start at 0 each.
					value = doc.createTextNode("0");
					item.appendChild(value);
				item = doc.createElement("TSK_G");
					itemChild.appendChild(item);
					value = doc.createTextNode("0");
					item.appendChild(value);
				item = doc.createElement("TSK_B");
					itemChild.appendChild(item);
					value = doc.createTextNode("0");
					item.appendChild(value);
				item = doc.createElement("TSK_ISCOPY");
					itemChild.appendChild(item);
					// A new task is not flagged as a copy, so the carry-forward treats it as an
					// original.
					value = doc.createTextNode("false");
					item.appendChild(value);					
				item = doc.createElement("TSK_RANK");
					itemChild.appendChild(item);
					// The rank is computed from the file before this record is added, so the new
					// task is placed after every task already stored on that date.
					value = doc.createTextNode(maxRankByDate(_sDate));
					item.appendChild(value);					
				item = doc.createElement("TSK_ISPERIODICAL");
					itemChild.appendChild(item);
					value = doc.createTextNode("false");
					item.appendChild(value);					
				item = doc.createElement("TSK_PERIODVALUE");
					itemChild.appendChild(item);
					// Period value 1 with format 0 is stored even though the task is not
					// periodical, so turning the flag on later has a one-day period to start from.
					value = doc.createTextNode("1");
					item.appendChild(value);					
				item = doc.createElement("TSK_PERIODFORMAT");
					itemChild.appendChild(item);
					value = doc.createTextNode("0");
					item.appendChild(value);
			// The document's first child is used as the parent; it is the root element only when
			// no comment, processing instruction or doctype comes before the root in the file,
			// whereas the readers look under getDocumentElement.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);       
			// normalize merges adjacent text nodes and removes empty ones under the root before
			// the document is written.
			doc.getDocumentElement().normalize();
			// The whole document is written back, replacing the file's contents.
			transformXml(doc);
		}catch(Exception e){
			// Any failure before transformXml leaves the file unchanged, since nothing is written
			// until then.
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
		}finally{
			if(fis!=null){
				try{
					fis.close();
				}catch(Exception e){;};
				fis = null;
			}
		}    		
	}
    
    /**
	 * Add a task record by date _sDate, described by timestamp.
	 * @param _sDate, date.
	 * @param _sTimeStamp, timestamp.
	 */
    public static void addRecordByDateByTimeStamp(String _sDate, String _sTimeStamp){
		// Same flow as addRecordByDate: parse, build the record, append it, write the whole file
		// back.
		FileInputStream fis = null;
		try{    	    
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);		    	    
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			// The record layout and defaults match addRecordByDate; only the description differs.
			Node itemChild = doc.createElement("RECORD");
				Node item = doc.createElement("TSK_ID");
					itemChild.appendChild(item);
					// As in addRecordByDate, the ID is read from the file before the new record is
					// written.
					Node value = doc.createTextNode(maxID());
					item.appendChild(value);
				item = doc.createElement("TSK_SELECTED");
					itemChild.appendChild(item);
					value = doc.createTextNode("false");
					item.appendChild(value);
				item = doc.createElement("TSK_DATE");
					itemChild.appendChild(item);
					value = doc.createTextNode(_sDate);
					item.appendChild(value);
				item = doc.createElement("TSK_DESCRIPTION");
					itemChild.appendChild(item);
					// The description is the text returned by CL_Date.getDateByTimeStamp for the
					// given timestamp, wrapped in square brackets.
					value = doc.createTextNode("["+CL_Date.getDateByTimeStamp(_sTimeStamp)+"]");
					item.appendChild(value);
				item = doc.createElement("TSK_R");
					itemChild.appendChild(item);
					value = doc.createTextNode("0");
					item.appendChild(value);
				item = doc.createElement("TSK_G");
					itemChild.appendChild(item);
					value = doc.createTextNode("0");
					item.appendChild(value);
				item = doc.createElement("TSK_B");
					itemChild.appendChild(item);
					value = doc.createTextNode("0");
					item.appendChild(value);
				item = doc.createElement("TSK_ISCOPY");
					itemChild.appendChild(item);
					value = doc.createTextNode("false");
					item.appendChild(value);																	
				item = doc.createElement("TSK_RANK");
					itemChild.appendChild(item);
					// The rank is one more than the highest rank already stored on _sDate.
					value = doc.createTextNode(maxRankByDate(_sDate));
					item.appendChild(value);					
				item = doc.createElement("TSK_ISPERIODICAL");
					itemChild.appendChild(item);
					value = doc.createTextNode("false");
					item.appendChild(value);					
				item = doc.createElement("TSK_PERIODVALUE");
					itemChild.appendChild(item);
					value = doc.createTextNode("1");
					item.appendChild(value);					
				item = doc.createElement("TSK_PERIODFORMAT");
					itemChild.appendChild(item);
					value = doc.createTextNode("0");
					item.appendChild(value);					
			// Same parent choice as in addRecordByDate, with the same condition on what precedes
			// the root.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);       
			doc.getDocumentElement().normalize();
			// normalize and then write back the whole document.
			transformXml(doc);
		}catch(Exception e){
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
		}finally{
			if(fis!=null){
				try{
					fis.close();
				}catch(Exception e){;};
				fis = null;
			}
		}    		
	}
    
    /**
     * Import a record in database.
     * @param _bt, CL_BeanTask.
     * @return ID of the imported record, "0" if it could not be read.
     */
    public static String importRecord(CL_BeanTask _bt){
    	// sID keeps "0" when the file cannot be opened or parsed, because maxID runs only after
    	// the parse has succeeded.
    	String sID = "0";
    	FileInputStream fis = null;
		try{    	    
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);		    	    
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node itemChild = doc.createElement("RECORD");
				Node item = doc.createElement("TSK_ID");
					itemChild.appendChild(item);
					// The ID comes from the file and _bt.getID() is ignored, so the caller's bean
					// keeps its old ID unless the caller stores the returned value.
					sID = maxID();
					Node value = doc.createTextNode(sID);
					item.appendChild(value);
				item = doc.createElement("TSK_SELECTED");
					itemChild.appendChild(item);
					// Booleans and ints are turned into text with +"", giving "true" or "false"
					// and decimal digits, the forms the select methods parse back.
					value = doc.createTextNode(_bt.isSelected()+"");
					item.appendChild(value);
				item = doc.createElement("TSK_DATE");
					itemChild.appendChild(item);
					// The date text is copied as given; the select methods later compare or parse
					// it in the day-month-year form.
					value = doc.createTextNode(_bt.getDate());
					item.appendChild(value);
				item = doc.createElement("TSK_DESCRIPTION");
					itemChild.appendChild(item);
					value = doc.createTextNode(_bt.getDescription());
					item.appendChild(value);
				item = doc.createElement("TSK_R");
					itemChild.appendChild(item);
					value = doc.createTextNode(_bt.getR()+"");
					item.appendChild(value);
				item = doc.createElement("TSK_G");
					itemChild.appendChild(item);
					value = doc.createTextNode(_bt.getG()+"");
					item.appendChild(value);
				item = doc.createElement("TSK_B");
					itemChild.appendChild(item);
					value = doc.createTextNode(_bt.getB()+"");
					item.appendChild(value);
				item = doc.createElement("TSK_ISCOPY");
					itemChild.appendChild(item);
					value = doc.createTextNode(_bt.isCopy()+"");
					item.appendChild(value);					
				item = doc.createElement("TSK_RANK");
					itemChild.appendChild(item);
					// The bean's own rank is not written; the imported record is ranked after
					// every record already stored on its date.
					value = doc.createTextNode(maxRankByDate(_bt.getDate()));
					item.appendChild(value);					
				item = doc.createElement("TSK_ISPERIODICAL");
					itemChild.appendChild(item);
					// The period flag, value and format are copied from the bean, so an imported
					// occurrence keeps the source task's period.
					value = doc.createTextNode(_bt.isPeriodical()+"");
					item.appendChild(value);					
				item = doc.createElement("TSK_PERIODVALUE");
					itemChild.appendChild(item);
					value = doc.createTextNode(_bt.getPeriodValue()+"");
					item.appendChild(value);					
				item = doc.createElement("TSK_PERIODFORMAT");
					itemChild.appendChild(item);
					value = doc.createTextNode(_bt.getPeriodFormat()+"");
					item.appendChild(value);					
			// Same parent choice as in the add methods.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);       
			doc.getDocumentElement().normalize();
			// The file is rewritten with the new record appended after all existing ones.
			transformXml(doc);
		}catch(Exception e){
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);    		
		}finally{
			if(fis!=null){
				try{
					fis.close();
				}catch(Exception e){;};
				fis = null;
			}
		}    		
    	
    	// The returned ID is the one written into TSK_ID, or "0" if the file could not be read.
    	return sID;
    }
    
    /** 
	 * Returns all task records by date _sDate.
	 * @param _sDate, date.
	 * @return an ArrayList<CL_BeanTask>.
	 */
    public static ArrayList<CL_BeanTask> selectAllByDate(String _sDate){    	
    	// An unreadable file leads to an empty list after the error dialog.
    	ArrayList<CL_BeanTask> al = new ArrayList<CL_BeanTask>();
    	FileInputStream fis = null;
    	try{    	    
	    	fis = new FileInputStream(new File(XMLFILE));
	        InputSource src = new InputSource(fis);		    	    
	        DOMParser prsr = new DOMParser();
	        prsr.parse(src);
	        Document doc = prsr.getDocument();
	        NodeList taskChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < taskChildren.getLength(); k++){
	        	if(taskChildren.item(k).getNodeName().equals("RECORD")){
	        		// The flag is reset for each RECORD and set only by a matching date, so
	        		// non-matching beans are built and then dropped.
	        		Boolean ok = false;
	        		Node recordNode = taskChildren.item(k);
	        		NodeList recordChildren = recordNode.getChildNodes();
	        		// A new bean is filled field by field as the record's children are met, in
	        		// whatever order they appear in the file.
	        		CL_BeanTask bt = new CL_BeanTask();
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ID"))
	        				bt.setID(recordChildren.item(l).getTextContent());
	        			if(recordChildren.item(l).getNodeName().equals("TSK_SELECTED"))
	        				bt.setSelected(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	        			// The date is compared as exact text and set on the bean only when it
	        			// matches; the same text test decides whether the record is kept.
	        			if(recordChildren.item(l).getNodeName().equals("TSK_DATE") && recordChildren.item(l).getTextContent().equals(_sDate)){	        				
	        				bt.setDate(recordChildren.item(l).getTextContent());
	        				ok = true;
	        			}
	        			if(recordChildren.item(l).getNodeName().equals("TSK_DESCRIPTION"))
	        				bt.setDescription(recordChildren.item(l).getTextContent());
	        			// parseInt throws on text that is not a whole number; that ends the scan,
	        			// skips the sort and returns the records collected so far.
	        			if(recordChildren.item(l).getNodeName().equals("TSK_R"))
	        				bt.setR(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_G"))
	        				bt.setG(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_B"))
	        				bt.setB(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ISCOPY"))
	        				bt.setIsCopy(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_RANK"))
	        				bt.setRank(Integer.parseInt(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ISPERIODICAL"))
	        				bt.setIsPeriodical(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_PERIODVALUE"))
	        				bt.setPeriodValue(Integer.parseInt(recordChildren.item(l).getTextContent()));	        			
	        			if(recordChildren.item(l).getNodeName().equals("TSK_PERIODFORMAT"))
	        				bt.setPeriodFormat(Integer.parseInt(recordChildren.item(l).getTextContent()));	        				
	        		}
	        		// Only records whose TSK_DATE matched are added.
	        		if(ok)
	        			al.add(bt);
	        	}
	        }
	        // The list is ordered by CL_BeanTask's natural ordering, which decides how callers see
	        // tasks within the day.
	        Collections.sort(al);
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);    		
    	}finally{
    		if(fis!=null){
    			try{
    				fis.close();
    			}catch(Exception e){;};
    			fis = null;
    		}
    	}    	    		    	
		return al;
    }
	
    /**
	 * Returns all task records before date _sDate.
	 * @param _sDate, date.
	 * @return an ArrayList<CL_BeanTask>.
	 */
    public static ArrayList<CL_BeanTask> selectAllRecordsBeforeDate(String _sDate){    	
    	// As in selectAllByDate, an unreadable file leads to an empty list.
    	ArrayList<CL_BeanTask> al = new ArrayList<CL_BeanTask>();
    	FileInputStream fis = null;
    	try{    	    
	    	fis = new FileInputStream(new File(XMLFILE));
	        InputSource src = new InputSource(fis);		    	    
	        DOMParser prsr = new DOMParser();
	        prsr.parse(src);
	        Document doc = prsr.getDocument();
	        NodeList taskChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < taskChildren.getLength(); k++){
	        	if(taskChildren.item(k).getNodeName().equals("RECORD")){
	        		// The flag is reset for each RECORD so that only a qualifying date on that
	        		// record keeps it.
	        		Boolean ok = false;
	        		Node recordNode = taskChildren.item(k);
	        		NodeList recordChildren = recordNode.getChildNodes();
	        		// A new bean is built per record and dropped if its date does not qualify.
	        		CL_BeanTask bt = new CL_BeanTask();
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ID"))
	        				bt.setID(recordChildren.item(l).getTextContent());
	        			if(recordChildren.item(l).getNodeName().equals("TSK_SELECTED"))
	        				bt.setSelected(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	        			// Both dates are parsed with the day-month-year format and compared
	        			// strictly, so records dated on _sDate itself are excluded; a date that
	        			// fails to parse throws and ends the scan.
	        			if(recordChildren.item(l).getNodeName().equals("TSK_DATE") && CL_Dateformat.getddMMyyyy().parse(recordChildren.item(l).getTextContent()).before(CL_Dateformat.getddMMyyyy().parse(_sDate))){	        				
	        				bt.setDate(recordChildren.item(l).getTextContent());
	        				ok = true;
	        			}
	        			if(recordChildren.item(l).getNodeName().equals("TSK_DESCRIPTION"))
	        				bt.setDescription(recordChildren.item(l).getTextContent());
	        			if(recordChildren.item(l).getNodeName().equals("TSK_R"))
	        				bt.setR(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_G"))
	        				bt.setG(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_B"))
	        				bt.setB(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ISCOPY"))
	        				bt.setIsCopy(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_RANK"))
	        				bt.setRank(Integer.parseInt(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ISPERIODICAL"))
	        				bt.setIsPeriodical(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_PERIODVALUE"))
	        				bt.setPeriodValue(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_PERIODFORMAT"))
	        				bt.setPeriodFormat(Integer.parseInt(recordChildren.item(l).getTextContent()));	        				
	        		}
	        		// Only records dated strictly before _sDate are added.
	        		if(ok)
	        			al.add(bt);
	        	}
	        }
	        // The result is ordered by CL_BeanTask's natural ordering, the order in which
	        // updateAllPreviousUndoneTasks processes it.
	        Collections.sort(al);
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);    		
    	}finally{
    		if(fis!=null){
    			try{
    				fis.close();
    			}catch(Exception e){;};
    			fis = null;
    		}
    	}    	
		return al;
    }
    
    /**
	 * Returns all task records after date _sDate.
	 * @param _sDate, date.
	 * @return an ArrayList<CL_BeanTask>.
	 */
    public static ArrayList<CL_BeanTask> selectAllRecordsAfterDate(String _sDate){    	
    	// An unreadable file leads to an empty list.
    	ArrayList<CL_BeanTask> al = new ArrayList<CL_BeanTask>();
    	FileInputStream fis = null;
    	try{    	    
	    	fis = new FileInputStream(new File(XMLFILE));
	        InputSource src = new InputSource(fis);		    	    
	        DOMParser prsr = new DOMParser();
	        prsr.parse(src);
	        Document doc = prsr.getDocument();
	        NodeList taskChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < taskChildren.getLength(); k++){
	        	if(taskChildren.item(k).getNodeName().equals("RECORD")){
	        		// The flag is reset per record.
	        		Boolean ok = false;
	        		Node recordNode = taskChildren.item(k);
	        		NodeList recordChildren = recordNode.getChildNodes();
	        		// A new bean per record, kept only if its date qualifies.
	        		CL_BeanTask bt = new CL_BeanTask();
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ID"))
	        				bt.setID(recordChildren.item(l).getTextContent());
	        			if(recordChildren.item(l).getNodeName().equals("TSK_SELECTED"))
	        				bt.setSelected(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	        			// Strictly after, so records dated on _sDate are excluded here as well as
	        			// from the before query; only selectAllByDate returns that day.
	        			if(recordChildren.item(l).getNodeName().equals("TSK_DATE") && CL_Dateformat.getddMMyyyy().parse(recordChildren.item(l).getTextContent()).after(CL_Dateformat.getddMMyyyy().parse(_sDate))){	        				
	        				bt.setDate(recordChildren.item(l).getTextContent());
	        				ok = true;
	        			}
	        			if(recordChildren.item(l).getNodeName().equals("TSK_DESCRIPTION"))
	        				bt.setDescription(recordChildren.item(l).getTextContent());
	        			if(recordChildren.item(l).getNodeName().equals("TSK_R"))
	        				bt.setR(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_G"))
	        				bt.setG(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_B"))
	        				bt.setB(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ISCOPY"))
	        				bt.setIsCopy(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_RANK"))
	        				bt.setRank(Integer.parseInt(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ISPERIODICAL"))
	        				bt.setIsPeriodical(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_PERIODVALUE"))
	        				bt.setPeriodValue(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_PERIODFORMAT"))
	        				bt.setPeriodFormat(Integer.parseInt(recordChildren.item(l).getTextContent()));	        			
	        		}
	        		// Only records dated strictly after _sDate are added.
	        		if(ok)
	        			al.add(bt);
	        	}
	        }
	        // Same ordering as the other queries.
	        Collections.sort(al);
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);    		
    	}finally{
    		if(fis!=null){
    			try{
    				fis.close();
    			}catch(Exception e){;};
    			fis = null;
    		}
    	}    	
		return al;
    }
    
	/**
	 * Returns all task records.
	 * @return an ArrayList<CL_BeanTask>.
	 */
	public static ArrayList<CL_BeanTask> selectAll(){    	
    	// An unreadable file leads to an empty list.
    	ArrayList<CL_BeanTask> al = new ArrayList<CL_BeanTask>();
    	FileInputStream fis = null;
    	try{    	    
	    	fis = new FileInputStream(new File(XMLFILE));
	        InputSource src = new InputSource(fis);		    	    
	        DOMParser prsr = new DOMParser();
	        prsr.parse(src);
	        Document doc = prsr.getDocument();
	        NodeList taskChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < taskChildren.getLength(); k++){
	        	if(taskChildren.item(k).getNodeName().equals("RECORD")){
	        		Node recordNode = taskChildren.item(k);
	        		NodeList recordChildren = recordNode.getChildNodes();
	        		// A new bean per record, filled from whichever children the record has.
	        		CL_BeanTask bt = new CL_BeanTask();
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ID"))
	        				bt.setID(recordChildren.item(l).getTextContent());
	        			// TSK_DATE is handled twice in this loop, here and further down, with the
	        			// same setter, so the date ends up the same either way.
	        			if(recordChildren.item(l).getNodeName().equals("TSK_DATE"))
	        				bt.setDate(recordChildren.item(l).getTextContent());
	        			if(recordChildren.item(l).getNodeName().equals("TSK_SELECTED"))
	        				bt.setSelected(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_DATE"))
	        				bt.setDate(recordChildren.item(l).getTextContent());
	        			if(recordChildren.item(l).getNodeName().equals("TSK_DESCRIPTION"))
	        				bt.setDescription(recordChildren.item(l).getTextContent());
	        			if(recordChildren.item(l).getNodeName().equals("TSK_R"))
	        				bt.setR(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_G"))
	        				bt.setG(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_B"))
	        				bt.setB(Integer.parseInt(recordChildren.item(l).getTextContent()));
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ISCOPY"))
	        				bt.setIsCopy(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_RANK"))
	        				bt.setRank(Integer.parseInt(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ISPERIODICAL"))
	        				bt.setIsPeriodical(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_PERIODVALUE"))
	        				bt.setPeriodValue(Integer.parseInt(recordChildren.item(l).getTextContent()));	        				
	        			if(recordChildren.item(l).getNodeName().equals("TSK_PERIODFORMAT"))
	        				bt.setPeriodFormat(Integer.parseInt(recordChildren.item(l).getTextContent()));	        				
	        		}
       				// Every RECORD is added without any filter.
       				al.add(bt);
	        	}
	        }
	        // Same ordering as the filtered queries.
	        Collections.sort(al);
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);    		
    	}finally{
    		if(fis!=null){
    			try{
    				fis.close();
    			}catch(Exception e){;};
    			fis = null;
    		}
    	}    	
		return al;
    }	
		 	
	/**
	 * Moves all previous undone tasks to current day.
	 * Periodical tasks are copied forward up to today plus the given period.
	 * @param _isKeepCopy, keep datas in copy of moved record.
	 * @param _isKeepColor, keep colors of moved record.
	 * @param _iPeriodValue, count of periods ahead of today to fill periodical tasks.
	 * @param _iPeriodFormat, unit of that period (0 day, 1 week, 2 month, 3 year).
	 * @return Count of affected records.
	 */
	public static int updateAllPreviousUndoneTasks(Boolean _isKeepCopy, Boolean _isKeepColor, int _iPeriodValue, int _iPeriodFormat){
		// The count rises once for each generated occurrence of a periodical task and once for
		// each ordinary task moved or copied to today.
		int iCount = 0;
		// Today is kept both as text, for storing and exact comparison, and as a Date, for the
		// horizon and the before test.
		String sToday = CL_Date.getddMMYYYY();
		Date dToday = new Date();
		// The candidates are records dated strictly before today's text date; they are beans in
		// memory, so changes below reach the file only through the import and update calls.
		ArrayList<CL_BeanTask> arlTasks = selectAllRecordsBeforeDate(sToday);
		CL_BeanTask bt = null;
		for(int i=0;i<arlTasks.size();i++){
			// Selected tasks are left untouched, whether periodical or not.
			if(!arlTasks.get(i).isSelected()){
				if(arlTasks.get(i).isPeriodical()){
					// A periodical task already flagged as a copy is skipped; only the one flagged
					// as not a copy is expanded, which keeps a single record per series as the
					// starting point.
					if(arlTasks.get(i).isCopy()){						
					}else{
						try{
							// The horizon is now plus _iPeriodValue units of _iPeriodFormat; for
							// format 1 and value 2 it is two weeks from now, and a format outside
							// 0 to 3 leaves it at now.
							Calendar calOver = Calendar.getInstance();	
							calOver.setTime(dToday);							
							if(_iPeriodFormat==0) calOver.add(Calendar.DAY_OF_YEAR, _iPeriodValue);
							if(_iPeriodFormat==1) calOver.add(Calendar.WEEK_OF_YEAR, _iPeriodValue);
							if(_iPeriodFormat==2) calOver.add(Calendar.MONTH, _iPeriodValue);
							if(_iPeriodFormat==3) calOver.add(Calendar.YEAR, _iPeriodValue);
							Calendar cal = Calendar.getInstance();	
							// cal starts at the task's own date; a date that fails to parse throws
							// before anything is written, and the empty catch below leaves that
							// task as it was.
							cal.setTime(CL_Dateformat.getddMMyyyy().parse(arlTasks.get(i).getDate()));
							// bt is the same object as the list element, so every change to bt is
							// also seen through arlTasks.get(i); the period value and format are
							// never changed, so the step stays the same.
							bt = arlTasks.get(i);
							// The original is flagged as a copy and saved before any occurrences
							// are imported. This keeps it from being expanded again on a later
							// run; when no occurrence is imported, the flag is cleared again below.
							bt.setIsCopy(true);
							// The copy flag is written under the original's ID, because bt still
							// carries that ID at this point.
							updateRecordIsCopyByID(bt);
							// The first step moves cal one task period past the task's date, so
							// the first occurrence is one period after the original.
							if(arlTasks.get(i).getPeriodFormat()==0) cal.add(Calendar.DAY_OF_YEAR, arlTasks.get(i).getPeriodValue());
							if(arlTasks.get(i).getPeriodFormat()==1) cal.add(Calendar.WEEK_OF_YEAR, arlTasks.get(i).getPeriodValue());
							if(arlTasks.get(i).getPeriodFormat()==2) cal.add(Calendar.MONTH, arlTasks.get(i).getPeriodValue());
							if(arlTasks.get(i).getPeriodFormat()==3) cal.add(Calendar.YEAR, arlTasks.get(i).getPeriodValue());							
							// lbt starts as the original so that, when the loop makes no
							// occurrence, the flag is cleared on the original again.
							CL_BeanTask lbt = bt;
							// Equality with the horizon is included, so an occurrence that lands
							// exactly on the horizon is still generated. A period value below 1
							// never advances cal, so no occurrence is generated for it. A task
							// period format outside 0 to 3 never advances cal and would not leave
							// this loop.
							while(arlTasks.get(i).getPeriodValue() > 0 && (cal.getTime().before(calOver.getTime()) || cal.getTime().equals(calOver.getTime()))){
								// Example: a task dated three days ago with a one-day period and a
								// horizon of one day gives occurrences two days ago, yesterday,
								// today and tomorrow (each at midnight, before now plus one day),
								// so four records are imported and the count rises by 4.
								bt.setDate(CL_Dateformat.getddMMyyyy().format(cal.getTime()));
								bt.setSelected(false);
								if(!_isKeepColor){
									bt.setR(196);
									bt.setG(196);
									bt.setB(196);
								}
								// Each imported occurrence is written flagged as a copy.
								bt.setIsCopy(true);
								// importRecord gives the occurrence a new ID and places it last on
								// its date; bt is reused, so each import writes bt's current date,
								// colour and flags.
								String sID = importRecord(bt);	
								// lbt and bt are the same object, and after this the bean carries
								// the ID of the latest imported occurrence.
								lbt = bt;
							    lbt.setID(sID);		
								if(arlTasks.get(i).getPeriodFormat()==0) cal.add(Calendar.DAY_OF_YEAR, arlTasks.get(i).getPeriodValue());
								if(arlTasks.get(i).getPeriodFormat()==1) cal.add(Calendar.WEEK_OF_YEAR, arlTasks.get(i).getPeriodValue());
								if(arlTasks.get(i).getPeriodFormat()==2) cal.add(Calendar.MONTH, arlTasks.get(i).getPeriodValue());
								if(arlTasks.get(i).getPeriodFormat()==3) cal.add(Calendar.YEAR, arlTasks.get(i).getPeriodValue());
								iCount++;
							}
							// the last copy, or the original when no copy was made, becomes the
							// one that gets carried forward next time
							lbt.setIsCopy(false);
							// The cleared flag lands on the record with lbt's ID: the last
							// imported occurrence, or the original when none was made.
							updateRecordIsCopyByID(lbt);
						}catch(Exception e){;}
					}
				}else{
					try{
						// The date is checked again against now and against today's text, so a
						// record whose stored text equals today is never moved.
						if(CL_Dateformat.getddMMyyyy().parse(arlTasks.get(i).getDate()).before(dToday) && !arlTasks.get(i).getDate().equals(sToday)){
							// With _isKeepCopy the old record stays where it is and is flagged as
							// a copy, and a new unselected record dated today is added.
							if(_isKeepCopy){
								// A record already flagged as a copy is skipped, so the same old
								// task is not copied forward a second time.
								if(arlTasks.get(i).isCopy()){
								}else{
									bt = arlTasks.get(i);
									bt.setDate(sToday);
									bt.setSelected(false);
									if(!_isKeepColor){
										bt.setR(196);
										bt.setG(196);
										bt.setB(196);
									}
									// The returned ID is not kept, so bt still carries the
									// original's ID for the flag update that follows.
									importRecord(bt);	
									
									// This is the same object as before the import, still holding
									// today's date and possibly the grey colour, but only its copy
									// flag is written under the original's ID.
									bt = arlTasks.get(i);
									bt.setIsCopy(true);
									updateRecordIsCopyByID(bt);
									// Each copied task counts once.
									iCount++;
								}
							}else{
								// Without _isKeepCopy the record itself moves: its stored date
								// becomes today and it becomes unselected.
								bt = arlTasks.get(i);
								bt.setDate(sToday);
								bt.setSelected(false);
								if(!_isKeepColor){
									bt.setR(196);
									bt.setG(196);
									bt.setB(196);
									// This call writes selected, description and colour but not
									// the date; the date is written by the call that follows.
									updateRecordByID(bt);
								}
								// The date and selected state are saved here; the grey colour is
								// written by updateRecordByID above.
								updateRecordDateAndSelectedByID(bt);
								// Each moved task counts once.
								iCount++;
							}
						}
					}catch(ParseException e){;}
				}
			}
		}
		// The count covers generated periodical occurrences and moved or copied ordinary tasks,
		// not records skipped or flagged.
		return iCount;
	}
	
	/**
	 * Update record by ID.
	 * @param _bt, CL_BeanTask.
	 * 
	 */
    public static void updateRecordByID(CL_BeanTask _bt){
    	// Same parse, change and write-back pattern as the other update methods.
    	FileInputStream fis = null;
    	try{
	    	fis = new FileInputStream(new File(XMLFILE));
	        InputSource src = new InputSource(fis);		    	    
	        DOMParser prsr = new DOMParser();
	        prsr.parse(src);
	        Document doc = prsr.getDocument();
	        NodeList taskChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < taskChildren.getLength(); k++){
	        	if(taskChildren.item(k).getNodeName().equals("RECORD")){
	        		Node recordNode = taskChildren.item(k);
	        		NodeList recordChildren = recordNode.getChildNodes();
	        		// The flag is reset per record and set when the TSK_ID text equals the bean's
	        		// ID; from then on the rest of that record's children are updated.
	        		boolean ok = false;
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ID") && recordChildren.item(l).getTextContent().equals(_bt.getID()))
	        				ok = true;
	        			// Only the selected flag, description and three colour components are
	        			// written; date, rank, copy flag and period fields keep their stored text.
	        			if(ok && recordChildren.item(l).getNodeName().equals("TSK_SELECTED"))
	        				recordChildren.item(l).setTextContent(_bt.isSelected()+"");
	        			if(ok && recordChildren.item(l).getNodeName().equals("TSK_DESCRIPTION"))
	        				recordChildren.item(l).setTextContent(_bt.getDescription());
	        			if(ok && recordChildren.item(l).getNodeName().equals("TSK_R"))
	        				recordChildren.item(l).setTextContent(_bt.getR()+"");
	        			if(ok && recordChildren.item(l).getNodeName().equals("TSK_G"))
	        				recordChildren.item(l).setTextContent(_bt.getG()+"");
	        			if(ok && recordChildren.item(l).getNodeName().equals("TSK_B"))
	        				recordChildren.item(l).setTextContent(_bt.getB()+"");
	        		}
	        	}
	        }
	        // The file is rewritten even when no record matched the ID.
	        transformXml(doc);
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
		}finally{
			if(fis!=null){
				try{
					fis.close();
				}catch(Exception e){;};
				fis = null;
			}
		}
    }
    
    /**
	 * Update record periodical by ID.
	 * @param _bt, CL_BeanTask.
	 */
    public static void updateRecordPeriodicalByID(CL_BeanTask _bt){
    	// Same parse, change and write-back pattern as updateRecordByID.
    	FileInputStream fis = null;
    	try{
	    	fis = new FileInputStream(new File(XMLFILE));
	        InputSource src = new InputSource(fis);		    	    
	        DOMParser prsr = new DOMParser();
	        prsr.parse(src);
	        Document doc = prsr.getDocument();
	        NodeList taskChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < taskChildren.getLength(); k++){
	        	if(taskChildren.item(k).getNodeName().equals("RECORD")){
	        		Node recordNode = taskChildren.item(k);
	        		NodeList recordChildren = recordNode.getChildNodes();
	        		// Reset per record and set by a matching TSK_ID, so only children after the ID
	        		// in that record are changed.
	        		boolean ok = false;
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ID") && recordChildren.item(l).getTextContent().equals(_bt.getID()))
	        				ok = true;
	        			// Only the periodical flag, period value and period format are written.
	        			if(ok && recordChildren.item(l).getNodeName().equals("TSK_ISPERIODICAL"))
	        				recordChildren.item(l).setTextContent(_bt.isPeriodical()+"");
	        			if(ok && recordChildren.item(l).getNodeName().equals("TSK_PERIODVALUE"))
	        				recordChildren.item(l).setTextContent(_bt.getPeriodValue()+"");
	        			if(ok && recordChildren.item(l).getNodeName().equals("TSK_PERIODFORMAT"))
	        				recordChildren.item(l).setTextContent(_bt.getPeriodFormat()+"");	        			
	        		}
	        	}
	        }
	        // The file is rewritten even when no record matched.
	        transformXml(doc);
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
		}finally{
			if(fis!=null){
				try{
					fis.close();
				}catch(Exception e){;};
				fis = null;
			}
		}
    }    
 
    /**
	 * Update record date and selected by ID.
	 * @param _bt, CL_BeanTask.
	 */
    public static void updateRecordDateAndSelectedByID(CL_BeanTask _bt){
    	// Same parse, change and write-back pattern as updateRecordByID.
    	FileInputStream fis = null;
    	try{
	    	fis = new FileInputStream(new File(XMLFILE));
	        InputSource src = new InputSource(fis);		    	    
	        DOMParser prsr = new DOMParser();
	        prsr.parse(src);
	        Document doc = prsr.getDocument();
	        NodeList taskChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < taskChildren.getLength(); k++){
	        	if(taskChildren.item(k).getNodeName().equals("RECORD")){
	        		Node recordNode = taskChildren.item(k);
	        		NodeList recordChildren = recordNode.getChildNodes();
	        		// Reset per record and set by a matching TSK_ID.
	        		boolean ok = false;
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ID") && recordChildren.item(l).getTextContent().equals(_bt.getID()))
	        				ok = true;
	        			// Only the selected flag and the date are written; the date text is stored
	        			// exactly as the bean holds it.
	        			if(ok && recordChildren.item(l).getNodeName().equals("TSK_SELECTED"))
	        				recordChildren.item(l).setTextContent(_bt.isSelected()+"");
	        			if(ok && recordChildren.item(l).getNodeName().equals("TSK_DATE"))
	        				recordChildren.item(l).setTextContent(_bt.getDate());
	        		}
	        	}
	        }
	        // The file is rewritten even when no record matched.
	        transformXml(doc);
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
		}finally{
			if(fis!=null){
				try{
					fis.close();
				}catch(Exception e){;};
				fis = null;
			}
		}
    }    
    
    /**
	 * Update isCopy of record by ID.
	 * @param _bt, CL_BeanTask.
	 */
    public static void updateRecordIsCopyByID(CL_BeanTask _bt){
    	// Same parse, change and write-back pattern; updateAllPreviousUndoneTasks calls it
    	// repeatedly, so each call is a full read and write of the file.
    	FileInputStream fis = null;
    	try{
	    	fis = new FileInputStream(new File(XMLFILE));
	        InputSource src = new InputSource(fis);		    	    
	        DOMParser prsr = new DOMParser();
	        prsr.parse(src);
	        Document doc = prsr.getDocument();
	        NodeList taskChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < taskChildren.getLength(); k++){
	        	if(taskChildren.item(k).getNodeName().equals("RECORD")){
	        		Node recordNode = taskChildren.item(k);
	        		NodeList recordChildren = recordNode.getChildNodes();
	        		// Reset per record and set by a matching TSK_ID.
	        		boolean ok = false;
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ID") && recordChildren.item(l).getTextContent().equals(_bt.getID()))
	        				ok = true;
	        			// Only the copy flag is written, as "true" or "false".
	        			if(ok && recordChildren.item(l).getNodeName().equals("TSK_ISCOPY"))
	        				recordChildren.item(l).setTextContent(_bt.isCopy()+"");
	        		}
	        	}
	        }
	        // The file is rewritten even when no record matched.
	        transformXml(doc);
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
		}finally{
			if(fis!=null){
				try{
					fis.close();
				}catch(Exception e){;};
				fis = null;
			}
		}
    }
    
    /**
	 * Update rank of record by ID.
	 * @param _bt, CL_BeanTask.
	 */
    public static void updateRecordRankByID(CL_BeanTask _bt){
    	// Same parse, change and write-back pattern as the other update methods.
    	FileInputStream fis = null;
    	try{
	    	fis = new FileInputStream(new File(XMLFILE));
	        InputSource src = new InputSource(fis);		    	    
	        DOMParser prsr = new DOMParser();
	        prsr.parse(src);
	        Document doc = prsr.getDocument();
	        NodeList taskChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < taskChildren.getLength(); k++){
	        	if(taskChildren.item(k).getNodeName().equals("RECORD")){
	        		Node recordNode = taskChildren.item(k);
	        		NodeList recordChildren = recordNode.getChildNodes();
	        		// Reset per record and set by a matching TSK_ID.
	        		boolean ok = false;
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ID") && recordChildren.item(l).getTextContent().equals(_bt.getID()))
	        				ok = true;
	        			// The rank is stored as given by the caller; other records' ranks on the
	        			// same date are not adjusted.
	        			if(ok && recordChildren.item(l).getNodeName().equals("TSK_RANK"))
	        				recordChildren.item(l).setTextContent(_bt.getRank()+"");
	        		}
	        	}
	        }
	        // The file is rewritten even when no record matched.
	        transformXml(doc);
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
		}finally{
			if(fis!=null){
				try{
					fis.close();
				}catch(Exception e){;};
				fis = null;
			}
		}
    }    
	
	/**
	 * Deletes a record by ID.
	 * @param _sID, ID.
	 */
    public static void deleteRecordByID(String _sID){
    	// Same parse, change and write-back pattern as the update methods.
    	FileInputStream fis = null;
    	try{
    		fis = new FileInputStream(new File(XMLFILE));
	        InputSource src = new InputSource(fis);		    	    
	        DOMParser prsr = new DOMParser();
	        prsr.parse(src);
	        Document doc = prsr.getDocument();
	        NodeList taskChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < taskChildren.getLength(); k++){
	        	if(taskChildren.item(k).getNodeName().equals("RECORD")){
	        		Node recordNode = taskChildren.item(k);
	        		NodeList recordChildren = recordNode.getChildNodes();
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			// A record is removed when its TSK_ID text equals _sID exactly; the
	        			// removal is from the root, the record's parent.
	        			if(recordChildren.item(l).getNodeName().equals("TSK_ID") && recordChildren.item(l).getTextContent().equals(_sID))
	        				taskChildren.item(k).getParentNode().removeChild(taskChildren.item(k));
	        		}
	        	}
	        }
	        // The file is rewritten even when no record matched.
	        transformXml(doc);
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);    		    		
    	}finally{
    		if(fis!=null){
    			try{
    				fis.close();
    			}catch(Exception e){;};
    			fis = null;
    		}
    	}
    }

    /**
	 * Deletes all records before date _sDate.
	 * @param _sDate, date.
	 */
    public static void deleteAllRecordsBeforeDate(String _sDate){
    	// Same parse, change and write-back pattern as the other delete methods.
    	FileInputStream fis = null;
        try{
        	fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);		    	    
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList taskChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < taskChildren.getLength(); k++){
            	if(taskChildren.item(k).getNodeName().equals("RECORD")){
            		Node recordNode = taskChildren.item(k);
            		NodeList recordChildren = recordNode.getChildNodes();
            		for (int l = 0; l < recordChildren.getLength(); l++){
            			// Strictly before, so records dated on _sDate are kept; a date that fails
            			// to parse throws before transformXml, so nothing is written.
            			if(recordChildren.item(l).getNodeName().equals("TSK_DATE") && CL_Dateformat.getddMMyyyy().parse(recordChildren.item(l).getTextContent()).before(CL_Dateformat.getddMMyyyy().parse(_sDate)))
            				taskChildren.item(k).getParentNode().removeChild(taskChildren.item(k));
            		}
            	}
            }
            // The document is written back only after the whole scan finishes.
            transformXml(doc);
        }catch(Exception e){
        	CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);    
        }finally{
        	if(fis!=null){
        		try{
        			fis.close();
        		}catch(Exception e){;};
        		fis = null;
        	}
        }
    }
    
    /**
	 * Deletes all records after date _sDate.
	 * @param _sDate, date.
	 */
    public static void deleteAllRecordsAfterDate(String _sDate){
    	// Same pattern as deleteAllRecordsBeforeDate.
    	FileInputStream fis = null;
        try{
        	fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);		    	    
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList taskChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < taskChildren.getLength(); k++){
            	if(taskChildren.item(k).getNodeName().equals("RECORD")){
            		Node recordNode = taskChildren.item(k);
            		NodeList recordChildren = recordNode.getChildNodes();
            		for (int l = 0; l < recordChildren.getLength(); l++){
            			// Strictly after, so records dated on _sDate are kept; a parse failure
            			// leaves the file unchanged.
            			if(recordChildren.item(l).getNodeName().equals("TSK_DATE") && CL_Dateformat.getddMMyyyy().parse(recordChildren.item(l).getTextContent()).after(CL_Dateformat.getddMMyyyy().parse(_sDate)))
            				taskChildren.item(k).getParentNode().removeChild(taskChildren.item(k));
            		}
            	}
            }
            // The document is written back only after the whole scan finishes.
            transformXml(doc);
        }catch(Exception e){
        	CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);    
        }finally{
        	if(fis!=null){
        		try{
        			fis.close();
        		}catch(Exception e){;};
        		fis = null;
        	}
        }
    }
		
	/**
	 * Deletes all records.
	 */
    public static void deleteAll(){
    	// Same parse, change and write-back pattern as the other delete methods.
    	FileInputStream fis = null;
        try{
        	fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);		    	    
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList taskChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < taskChildren.getLength(); k++){
            	// Only RECORD children are removed; the root element and any other nodes under it
            	// remain.
            	if(taskChildren.item(k).getNodeName().equals("RECORD"))
            		taskChildren.item(k).getParentNode().removeChild(taskChildren.item(k));
            }
            // The root stays in the file, so the add methods still have a parent to append to.
            transformXml(doc);
        }catch(Exception e){
        	CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);    
        }finally{
        	if(fis!=null){
        		try{
        			fis.close();
        		}catch(Exception e){;};
        		fis = null;
        	}
        }
    }
    
    /**
	 * Deletes all records by date _sDate.
	 * @param _sDate, date.
	 */
    public static void deleteAllRecordsByDate(String _sDate){
    	// Same parse, change and write-back pattern as the other delete methods.
    	FileInputStream fis = null;
        try{
        	fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);		    	    
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList taskChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < taskChildren.getLength(); k++){
            	if(taskChildren.item(k).getNodeName().equals("RECORD")){
            		Node recordNode = taskChildren.item(k);
            		NodeList recordChildren = recordNode.getChildNodes();
            		for (int l = 0; l < recordChildren.getLength(); l++){
            			// The date is compared as exact text, so no date parsing happens and a
            			// differently written form of the same day is not removed.
            			if(recordChildren.item(l).getNodeName().equals("TSK_DATE") && recordChildren.item(l).getTextContent().equals(_sDate))
            				taskChildren.item(k).getParentNode().removeChild(taskChildren.item(k));
            		}
            	}
            }
            // The file is rewritten even when nothing matched.
            transformXml(doc);
        }catch(Exception e){
        	CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
        }finally{
        	if(fis!=null){
        		try{
        			fis.close();
        		}catch(Exception e){;};
        		fis = null;
        	}
        }
    }
    
	/**
	 * Writes the document to the XML file.
	 * @param _document, Document.
	 */
    public static void transformXml(Document _document){
		// Errors are shown here and not thrown, so callers carry on as if the write had succeeded.
		try{
	        Source source = new DOMSource(_document);
	        File file = new File(XMLFILE);
	        // A StreamResult on the File writes over the existing file in place, with no temporary
	        // file.
	        Result resultat = new StreamResult(file);
	        TransformerFactory fabrique = TransformerFactory.newInstance();
	        Transformer transformer = fabrique.newTransformer();
	        // Indenting adds whitespace text nodes that the next parse reads back; the readers
	        // skip them because they filter children by node name.
	        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	        // Output is UTF-8, matching what the parser reads back through the XML declaration the
	        // transformer writes.
	        transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
	        transformer.transform(source, resultat);
		}catch(Exception e){
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
		}
    }	
}
