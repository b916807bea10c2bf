/*
 * Maintains the task list kept in an XML file. maxID and maxRankByDate scan every RECORD to
 * compute the next free identifier and the next rank for a given date. importRecord builds a new
 * RECORD from a CL_BeanTask, fills TSK_ID and TSK_RANK from those two scans, and passes the
 * document to transformXml to overwrite the file. Each scan parses the file again from disk, so
 * both see the file as it was before the new record is written. Errors are shown in a dialog and
 * not thrown.
 */
package Application.Model;

import Bean.CL_BeanTask;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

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
 * FICHIER: CL_Tasks3.java
 * COMMENTAIRE: Classe (access XML) du modele taches
 */

public class CL_Tasks3
implements CL_Constants {
  /**
   * NOM: CL_Tasks3
   * DESCRIPTION: Constantes
   */
  
  // Global
  private static String XMLFILE = CL_Path.getDefault() + "XML/TASKS3.XML";

  /**
   * Returns the largest TSK_ID plus one, as text. Because the maximum starts at 0, an empty file
   * gives "1" and IDs at or below 0 are ignored. For IDs 3, 7 and 5 the result is "8".
   */
  public static String maxID() {
    long lMaxID = 0;
    FileInputStream fis = null;
    
    /**
     * NOM: CL_Tasks3 -> maxID()
     * DESCRIPTION: Return l'identifiant max + 1 du fichier XML
     */
  
    try {
      // Charger le ficher XML
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      
      // Obtenir le DOMParser
      DOMParser prsr = new DOMParser();
      
      // Parser le fichier XML
      prsr.parse(src);
      
      // Obtenir le document
      Document doc = prsr.getDocument();
      
      NodeList taskChildren = doc.getDocumentElement().getChildNodes();

      for( int k=0; k<taskChildren.getLength(); k++ )
      {
        if( taskChildren.item(k).getNodeName().equals("RECORD") )
        {
          Node recordNode = taskChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();

          // The && test parses only TSK_ID text. A non-numeric ID throws NumberFormatException,
          // which the catch turns into a dialog, and the method then returns the maximum found up
          // to that point plus one.
          for( int l=0; l<recordChildren.getLength(); l++ )
          {
            // ID MAX              
            if( recordChildren.item(l).getNodeName().equals("TSK_ID") && 
                lMaxID < Long.parseLong(recordChildren.item(l).getTextContent()) )
            {
              lMaxID = Long.parseLong(recordChildren.item(l).getTextContent());
            }
          }
        }
      }
    }
    catch( Exception e ) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " ["+ new File(XMLFILE).getName() + "]", "AccessMyTask", JOptionPane.ERROR_MESSAGE);
    }
    finally {
      if( fis != null ) {
        try {
          fis.close();
        }
        catch( Exception e ) {
          
        }
          
        fis = null;
      }
    }
    
    // Concatenation is evaluated left to right, so the sum is computed first: 7 + 1 + "" gives
    // "8", not "71".
    return lMaxID + 1 + "";
  }
  
  /**
   * Returns the largest TSK_RANK among records whose TSK_DATE text equals _sDate exactly, plus
   * one. A date with no tasks gives "1", and ranks 1 and 2 on that date give "3".
   */
  public static String maxRankByDate( String _sDate ) {
    long lMaxRank = 0;
    FileInputStream fis = null;
    
    /**
     * NOM: CL_Tasks3 -> maxRankByDate( String )
     * DESCRIPTION: Return le rang max + 1 des taches de la date dans le fichier XML
     */
  
    try {
      // Charger le ficher XML
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      
      // Obtenir le DOMParser
      DOMParser prsr = new DOMParser();
      
      // Parser le fichier XML
      prsr.parse(src);
      
      // Obtenir le document
      Document doc = prsr.getDocument();
      
      NodeList taskChildren = doc.getDocumentElement().getChildNodes();

      for( int k=0; k<taskChildren.getLength(); k++ ) {
        if( taskChildren.item(k).getNodeName().equals("RECORD") ) {
          // Reset per record, and set only after the matching TSK_DATE is seen, so a TSK_RANK
          // placed before TSK_DATE in a record is not counted. importRecord writes TSK_DATE before
          // TSK_RANK, which keeps its own records countable.
          Boolean ok = false;
          Node recordNode = taskChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();

          for( int l=0; l<recordChildren.getLength(); l++ ) {
            if( recordChildren.item(l).getNodeName().equals("TSK_DATE") && recordChildren.item(l).getTextContent().equals(_sDate) ) {
              ok = true;
            }
            
            // RANG MAX              
            if( ok && recordChildren.item(l).getNodeName().equals("TSK_RANK") && 
                    lMaxRank < Long.parseLong(recordChildren.item(l).getTextContent()) )
            {
              lMaxRank = Long.parseLong(recordChildren.item(l).getTextContent());
            }
          }
        }
      }
    }
    catch( Exception e ) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " ["+ new File(XMLFILE).getName() + "]", "AccessMyTask", JOptionPane.ERROR_MESSAGE);
    }
    finally {
      if( fis != null ) {
        try {
          fis.close();
        }
        catch( Exception e ) {
          
        }
          
        fis = null;
      }
    }
    
    return lMaxRank + 1 + "";
  }
  
  /**
   * The caller's bean supplies every field except TSK_ID and TSK_RANK, which are computed from the
   * file. Boolean and numeric getters are turned into text by concatenation with "".
   */
  public static void importRecord(CL_BeanTask _bt) {
    FileInputStream fis = null;
    
    /**
     * NOM: CL_Tasks3 -> importRecord( CL_BeanTask )
     * PARAM. IN: _bt
     * DESCRIPTION: Importer un enregistrement dans le fichier XML
     */
  
    try {
      // Charger le ficher XML
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      
      // Obtenir le DOMParser
      DOMParser prsr = new DOMParser();
      
      // Parser le fichier XML
      prsr.parse(src);
      
      // Obtenir le document
      Document doc = prsr.getDocument();
      
      Node itemChild = doc.createElement("RECORD");
      Node item = doc.createElement("TSK_ID");
      itemChild.appendChild(item);
      // maxID opens and parses the file separately, so the new ID is one above the highest ID
      // already stored.
      Node value = doc.createTextNode(CL_Tasks3.maxID());
      item.appendChild(value);
      item = doc.createElement("TSK_SELECTED");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bt.isSelected()+ "");
      item.appendChild(value);
      item = doc.createElement("TSK_DATE");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bt.getDate());
      item.appendChild(value);
      item = doc.createElement("TSK_DESCRIPTION");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bt.getDescription());
      item.appendChild(value);
      item = doc.createElement("TSK_R");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bt.getR() + "");
      item.appendChild(value);
      item = doc.createElement("TSK_G");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bt.getG() + "");
      item.appendChild(value);
      item = doc.createElement("TSK_B");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bt.getB() + "");
      item.appendChild(value);
      item = doc.createElement("TSK_ISCOPY");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bt.isCopy() + "");
      item.appendChild(value);
      item = doc.createElement("TSK_RANK");
      itemChild.appendChild(item);
      // The new task is ranked last for its date.
      value = doc.createTextNode(CL_Tasks3.maxRankByDate(_bt.getDate()));
      item.appendChild(value);
      item = doc.createElement("TSK_ISPERIODICAL");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bt.isPeriodical()+ "");
      item.appendChild(value);
      item = doc.createElement("TSK_PERIODVALUE");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bt.getPeriodValue()+ "");
      item.appendChild(value);
      item = doc.createElement("TSK_PERIODFORMAT");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bt.getPeriodFormat()+ "");
      item.appendChild(value);

      
      // The new RECORD is appended as the last child of the document's first node. normalize then
      // merges adjacent text nodes under the root before the document is written.
      Node recordChild = doc.getFirstChild();
      recordChild.appendChild(itemChild);
      doc.getDocumentElement().normalize();
      
      // Compiler le fichier XML
      CL_Tasks3.transformXml(doc);
    }
    catch( Exception e ) {
      // A failure before transformXml is reached leaves the file unchanged by this call and is
      // only reported in this dialog.
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " ["+ new File(XMLFILE).getName() + "]", "AccessMyTask", JOptionPane.ERROR_MESSAGE);
    }
    finally {
      if( fis != null ) {
        try {
          fis.close();
        }
        catch( Exception e ) {
          
        }
          
        fis = null;
      }
    }
  }
  
  /**
   * Serializes the whole document over XMLFILE with indentation and UTF-8 encoding, replacing its
   * previous content. importRecord relies on this to persist the appended record.
   */
  public static void transformXml( Document _document ) {
    try {
      Source source = new DOMSource(_document);
      File file = new File(XMLFILE);
      Result resultat = new StreamResult(file);
      TransformerFactory fabrique = TransformerFactory.newInstance();
      Transformer transformer = fabrique.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT,"yes");
      transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
      transformer.transform(source, resultat);
    }
    catch( Exception e ) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " ["+ new File(XMLFILE).getName() + "]", "AccessMyTask", JOptionPane.ERROR_MESSAGE);
    }
  }
}
