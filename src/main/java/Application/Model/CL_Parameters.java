/*
 * Keeps the name/value parameters in an XML file that is parsed again on every call. makeBak
 * checks that the file parses and refreshes its .bak copy, or restores the file from that copy.
 * selectAll and get read records, while set edits the parsed DOM and hands it to transformXml,
 * which overwrites the file. Errors show up as dialogs rather than exceptions, so callers get
 * empty lists, null values or an unchanged file.
 */
package Application.Model;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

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
 * Class CL_Parameters.
 * Reads and writes the name/value records of the parameters XML file.
 */
public class CL_Parameters implements CL_Constants{

	/**
	 * XML file
	 */
	private static String XMLFILE = CL_Path.getDefault()+"XML/PARAMETERS.XML";

    /**
     * Checks that the XML file can be parsed and copies it as .bak.
     * If parsing fails, offers to restore the file from its .bak copy, or to exit.
     */
    public static void makeBak(){
    	// With no file there is nothing to check or back up.
    	if(!(new File(XMLFILE).exists()))
    		return;
    	FileInputStream fis = null;
    	try{
    		fis = new FileInputStream(new File(XMLFILE));
    	    // Parsing only validates the file; the parsed document is discarded.
    	    new DOMParser().parse(new InputSource(fis));
    	    fis.close();
    	    // Closed and cleared before the copy, so the finally block does not close it a second
    	    // time.
    	    fis = null;
    	    // The .bak is refreshed only after a successful parse, so it holds the last version
    	    // that parsed here.
    	    CL_File.copy(new File(XMLFILE),new File(XMLFILE+".bak"));
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,"["+ new File(XMLFILE).getPath() +"][.bak]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
    		int iRep = CL_OptionPane.showConfirmDialog(null, "["+ new File(XMLFILE).getName() +".bak]>>>["+ new File(XMLFILE).getName()+"] ?", "AccessMyTask", JOptionPane.YES_NO_OPTION);
        	// Only an explicit No exits. Yes, or closing the dialog, copies the .bak back over the
        	// file; a missing .bak makes the copy print its error and leaves the file as it was.
        	if(iRep==JOptionPane.NO_OPTION){
        		System.exit(0);
        	}else{
        		CL_File.copy(new File(XMLFILE+".bak"),new File(XMLFILE));
        	}
    	}finally{
    		if(fis!=null){
    			try{
    				fis.close();
    			}catch(Exception e){;};
    		}
    	}
    }

	/**
	 * Returns all parameter records.
	 * @return an ArrayList<CL_BeanParameter>.
	 */
    public static ArrayList<CL_BeanParameter> selectAll(){
    	// Same reading pattern as the languages file; a failure yields the records gathered so
    	// far, which is empty when the file cannot be read.
    	ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
    	FileInputStream fis = null;
    	try{
	    	fis = new FileInputStream(new File(XMLFILE));
	        DOMParser prsr = new DOMParser();
	        prsr.parse(new InputSource(fis));
	        Document doc = prsr.getDocument();
	        NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < parameterChildren.getLength(); k++){
	        	if(parameterChildren.item(k).getNodeName().equals("RECORD")){
	        		NodeList recordChildren = parameterChildren.item(k).getChildNodes();
	        		CL_BeanParameter bp = new CL_BeanParameter();
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			if(recordChildren.item(l).getNodeName().equals("PAR_NAME"))
	        				bp.setName(recordChildren.item(l).getTextContent());
	        			if(recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
	        				bp.setValue(recordChildren.item(l).getTextContent());
	        		}
	        		al.add(bp);
	        	}
	        }
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
    	}finally{
    		if(fis!=null){
    			try{
    				fis.close();
    			}catch(Exception e){;};
    		}
    	}
    	return al;
    }

	/**
	 * Returns the value of parameter _sName, or null when no record has that name.
	 * @param _sName, name.
	 */
    public static String get(String _sName){
    	// A record without PAR_NAME keeps the empty default name, so get("") can match it; with
    	// duplicates the first record wins.
    	ArrayList<CL_BeanParameter> al = selectAll();
    	for (int i = 0; i < al.size(); i++){
    		if(al.get(i).getName().equals(_sName))
    			return al.get(i).getValue();
    	}
    	return null;
    }

	/**
	 * Sets the value of parameter _sName; a name with no record changes nothing.
	 * @param _sName, name.
	 * @param _sValue, value (null is stored as "").
	 */
    public static void set(String _sName, String _sValue){
    	FileInputStream fis = null;
    	try{
	    	fis = new FileInputStream(new File(XMLFILE));
	        DOMParser prsr = new DOMParser();
	        prsr.parse(new InputSource(fis));
	        Document doc = prsr.getDocument();
	        NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < parameterChildren.getLength(); k++){
	        	if(parameterChildren.item(k).getNodeName().equals("RECORD")){
	        		NodeList recordChildren = parameterChildren.item(k).getChildNodes();
	        		// Reset for each record, so the flag marks only the record whose PAR_NAME
	        		// matches. PAR_VALUE changes only when it comes after PAR_NAME in that record,
	        		// and every matching record is updated, not just the first.
	        		boolean ok = false;
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			Node item = recordChildren.item(l);
	        			if(item.getNodeName().equals("PAR_NAME") && item.getTextContent().equals(_sName))
	        				ok = true;
	        			if(ok && item.getNodeName().equals("PAR_VALUE"))
	        				item.setTextContent(_sValue == null ? "" : _sValue);
	        		}
	        	}
	        }
	        // Runs even when no record matched, so the file is rewritten even when nothing
	        // changed; a parse failure skips it and leaves the file untouched.
	        transformXml(doc);
    	}catch(Exception e){
    		CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
    	}finally{
    		if(fis!=null){
    			try{
    				fis.close();
    			}catch(Exception e){;};
    		}
    	}
    }

	/**
	 * Writes the document to the XML file.
	 * @param _document, Document.
	 */
    public static void transformXml(Document _document){
		try{
	        Source source = new DOMSource(_document);
	        // Overwrites the file in place, indented and UTF-8 encoded. A failure is reported in a
	        // dialog and not rethrown.
	        Result resultat = new StreamResult(new File(XMLFILE));
	        Transformer transformer = TransformerFactory.newInstance().newTransformer();
	        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	        transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
	        transformer.transform(source, resultat);
		}catch(Exception e){
			CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+ new File(XMLFILE).getName() +"]","AccessMyTask",JOptionPane.ERROR_MESSAGE);
		}
    }
}
