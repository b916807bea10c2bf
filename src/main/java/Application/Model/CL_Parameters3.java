/*
 * Changes parameter values stored in an XML file under the default path: updateRecord loads the
 * whole file into a DOM, rewrites the PAR_VALUE text of the RECORD elements whose PAR_NAME
 * matches, and hands the document to transformXml, which serializes it back over the same file.
 * Failures are not thrown to callers; each method reports them in an error dialog that names the
 * file.
 */
package Application.Model;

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
 * FICHIER: CL_Parameters3.java
 * COMMENTAIRE: Classe (access XML) du modele parametres
 */

public class CL_Parameters3
implements CL_Constants
{
  /**
   * NOM: CL_Parameters3
   * DESCRIPTION: Constantes
   */
  
  // Global
  private static String XMLFILE = CL_Path.getDefault() + "XML/PARAMETERS3.XML";
  
  /**
   * Every RECORD whose PAR_NAME equals _sName is updated, so duplicate names all receive the
   * value. When no record matches, the file is still rewritten with its content unchanged. A null
   * _sValue is stored as empty text.
   */
  public static void updateRecord( String _sName, String _sValue )
  {
    FileInputStream fis = null;
    
    /**
     * NOM: CL_Parameters3 -> updateRecord( String, String )
     * DESCRIPTION: Update un enregistrement dans le fichier XML
     */
  
    try
    {
      // Charger le ficher XML
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      
      // Obtenir le DOMParser
      DOMParser prsr = new DOMParser();
      
      // Parser le fichier XML
      prsr.parse(src);
      
      // Obtenir le document
      Document doc = prsr.getDocument();
      
      // Update
      NodeList parameterChildren = doc.getDocumentElement().getChildNodes();

      for( int k=0; k<parameterChildren.getLength(); k++ )
      {
        if( parameterChildren.item(k).getNodeName().equals("RECORD") )
        {
          Node recordNode = parameterChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();

          // Reset for each record so that a match in one record does not carry over to the next.
          boolean ok1 = false;

          for( int l=0; l<recordChildren.getLength(); l++ )
          {
            // A PAR_NAME of "TRYS" is never matched, so that record's value cannot be changed
            // through this method even when _sName is "TRYS".
            if( recordChildren.item(l).getNodeName().equals("PAR_NAME") &&
                !recordChildren.item(l).getTextContent().equals("TRYS") && recordChildren.item(l).getTextContent().equals(_sName) )
            {
              ok1 = true;
            }

            // The flag stays set for the rest of the record, so only PAR_VALUE elements that come
            // after the matching PAR_NAME are written. A PAR_VALUE placed before it is left as it
            // is.
            if( ok1 && recordChildren.item(l).getNodeName().equals("PAR_VALUE") )
            {
              if( _sValue == null )
              {
                recordChildren.item(l).setTextContent("");
              }
              else
              {
                recordChildren.item(l).setTextContent(_sValue);
              }              
            }
          }
        }
      }

      // Compiler le fichier XML
      transformXml(doc);
    }
    catch( Exception e )
    {
      // Parse or write errors end the update without informing the caller: nothing is rethrown,
      // and only this dialog shows the message and the file name.
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " ["+ new File(XMLFILE).getName() + "]", "AccessMyTask", JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      if( fis != null )
      {
        try
        {
          fis.close();
        }
        catch( Exception e )
        {
          
        }
          
        fis = null;
      }
    }
  }
  
  /**
   * Overwrites XMLFILE with the whole document, indented and UTF-8 encoded, replacing its previous
   * content.
   */
  public static void transformXml( Document _document )
  {
    try
    {
      Source source = new DOMSource(_document);
      File file = new File(XMLFILE);
      Result resultat = new StreamResult(file);
      TransformerFactory fabrique = TransformerFactory.newInstance();
      Transformer transformer = fabrique.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT,"yes");
      transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
      transformer.transform(source, resultat);
    }
    catch( Exception e )
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " ["+ new File(XMLFILE).getName() + "]", "AccessMyTask", JOptionPane.ERROR_MESSAGE);
    }
  }
}
