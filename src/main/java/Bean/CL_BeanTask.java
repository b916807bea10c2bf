/*
 * Holds one task as plain getter and setter pairs and defines how tasks sort. The date is kept as
 * text and parsed only inside compareTo, so a bad date is accepted by setDate and only shows up
 * when two tasks are compared. There, a date that fails to parse makes the two tasks compare as
 * equal. No setter checks or converts its argument.
 */
package Bean;

import Util.CL_Dateformat;

import java.util.Date;

public class CL_BeanTask implements Comparable<Object> {
    private String m_sID = "0";
    private int m_iRank = 0;
    /**
     * Boxed Boolean, like the other is-fields: a setter given null stores it, and any caller that
     * unboxes the getter's result would then throw a NullPointerException.
     */
    private Boolean m_isSelected = false;
    /**
     * Only read by compareTo, which parses it with CL_Dateformat.getddMMyyyy(), so it must be
     * written in that formatter's pattern.
     */
    private String m_sDate = "";  
    private String m_sDescription = "";
    private int m_iR = 0;
    private int m_iG = 0;
    private int m_iB = 0;
    private Boolean m_isCopy = false;
    private Boolean m_isPeriodical = false;
    private int m_iPeriodValue = 0;
    private int m_iPeriodFormat = 0;
        
    public String getID() {
        return m_sID;
    }
    public int getRank() {
        return m_iRank;
    }   
    public Boolean isSelected() {
        return m_isSelected;
    }  
    public String getDate() {
        return m_sDate;
    }
    public String getDescription() {
        return m_sDescription;
    }  
    public int getR() {
        return m_iR;
    }
    public int getG() {
        return m_iG;
    }
    public int getB() {
        return m_iB;
    }
    public Boolean isCopy() {
        return m_isCopy;
    }  
    public Boolean isPeriodical() {
        return m_isPeriodical;
    }   
    public int getPeriodValue() {
        return m_iPeriodValue;
    }
    public int getPeriodFormat() {
        return m_iPeriodFormat;
    }
    public void setID(String _value) {
        m_sID = _value;
    }
    public void setRank(int _value) {
        m_iRank = _value;
    }   
    public void setSelected(Boolean _value) {
        m_isSelected = _value;
    }  
    public void setDate(String _value) {
        m_sDate = _value;
    }
    public void setDescription(String _value) {
       m_sDescription = _value;
    }  
    public void setR(int _value) {
       m_iR = _value;
    }
    public void setG(int _value) {
       m_iG = _value;
    }
    public void setB(int _value) {
       m_iB = _value;
    }
    public void setIsCopy(Boolean _value) {
       m_isCopy = _value;
    }  
    public void setIsPeriodical(Boolean _value) {
       m_isPeriodical = _value;
    } 
    public void setPeriodValue(int _value) {
       m_iPeriodValue = _value;
    }
    public void setPeriodFormat(int _value) {
       m_iPeriodFormat = _value;
    }    
    // Most recent date first; same date ordered by ascending rank
    @Override
	public int compareTo(Object o) { 
		// The formatter is fetched again for each parse rather than held in a field.
		try {
    		Date d1 = CL_Dateformat.getddMMyyyy().parse(getDate());
    		Date d2 = CL_Dateformat.getddMMyyyy().parse(((CL_BeanTask) o).getDate());
    		// A later date on this task returns -1, so after sorting the newest dates come first.
    		if (d1.compareTo(d2) > 0) {
    			return -1;
    		}
    		else {
        		if (d1.compareTo(d2) < 0) {
        			return 1;
        		}
        		else {
        			
        			if (d1.compareTo(d2) == 0) {
        				// Worked example for equal dates: this rank 2 against rank 5 returns -1,
        				// so rank 2 sorts first.
        				int i1 = getRank();
        				int i2 = ((CL_BeanTask) o).getRank();
        				if (i1 < i2) {
        					return -1;
        				}
        				else {
        					if (i1>i2) {
        						return 1;
        					}
        					else {
        						if (i1==i2) {
        							return 0;
        						}
        					}
        				}
        			}
        		}
    		}
    	} 		
		catch (Exception ex) {
			// Reached when either date fails to parse or the argument is not a CL_BeanTask. The
			// message is printed and 0 is returned, so such tasks keep no defined order against
			// the others.
			System.out.println(ex.getMessage());
			return 0;
		}    	
 		System.out.println("END");
		return 0;
	}    
}
