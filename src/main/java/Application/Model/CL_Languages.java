/*
 * Parses the languages XML file into beans, one per RECORD child of the root element, and answers
 * look-ups by code by scanning that list. Every call opens and parses the file again, and no list
 * is kept between calls.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Class CL_Languages.
 * Reads the language records (code, name, encoding) of the languages XML file.
 */
public class CL_Languages implements CL_Constants{

	/**
	 * XML file
	 */
	private static String XMLFILE = CL_Path.getDefault()+"XML/LANGUAGES.XML";

	/**
	 * Returns all languages in file order.
	 * @return an ArrayList<CL_BeanLanguage>.
	 */
    public static ArrayList<CL_BeanLanguage> selectAll(){
    	// Filled in document order. On any failure the error dialog is shown and whatever was
    	// added so far is returned, which is empty when the file cannot be opened or parsed.
    	ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
    	FileInputStream fis = null;
    	try{
	    	fis = new FileInputStream(new File(XMLFILE));
	        DOMParser prsr = new DOMParser();
	        prsr.parse(new InputSource(fis));
	        Document doc = prsr.getDocument();
	        NodeList languageChildren = doc.getDocumentElement().getChildNodes();
	        for (int k = 0; k < languageChildren.getLength(); k++){
	        	// Only RECORD elements count; whitespace text nodes between them have other node
	        	// names and are skipped.
	        	if(languageChildren.item(k).getNodeName().equals("RECORD")){
	        		NodeList recordChildren = languageChildren.item(k).getChildNodes();
	        		// Child tags missing from a record leave the bean defaults: empty code and
	        		// country, and UTF-8 encoding.
	        		CL_BeanLanguage bl = new CL_BeanLanguage();
	        		for (int l = 0; l < recordChildren.getLength(); l++){
	        			if(recordChildren.item(l).getNodeName().equals("LNG_CODE"))
	        				bl.setCode(recordChildren.item(l).getTextContent());
	        			if(recordChildren.item(l).getNodeName().equals("LNG_COUNTRY"))
	        				bl.setCountry(recordChildren.item(l).getTextContent());
	        			if(recordChildren.item(l).getNodeName().equals("LNG_ENCODING"))
	        				bl.setEncoding(recordChildren.item(l).getTextContent());
	        		}
	        		al.add(bl);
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
	 * Returns the language of code _sCode, or null when there is none.
	 * @param _sCode, code such as "FRA".
	 */
    public static CL_BeanLanguage selectByCode(String _sCode){
    	// Re-reads the whole file on each call; with duplicate codes the first record in file
    	// order wins.
    	ArrayList<CL_BeanLanguage> al = selectAll();
    	for (int i = 0; i < al.size(); i++){
    		if(al.get(i).getCode().equals(_sCode))
    			return al.get(i);
    	}
    	return null;
    }
}
