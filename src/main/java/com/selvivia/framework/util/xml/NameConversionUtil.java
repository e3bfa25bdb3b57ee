/*
 * Converts between Java names and dashed XML tag names in both directions. Class names turn dots
 * into underscores and turn inner capitals into a dash plus the lowercase letter. Member names go
 * through getDashedString and then convertSpecials, which uses two static tables built once from a
 * fixed word list so that acronyms such as ID stay whole. Going from tag back to member gives
 * those words in capitals, so "productId" and "productID" both become "product-id" and both come
 * back as "productID".
 */
package com.selvivia.framework.util.xml;

import com.selvivia.framework.util.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;

public class NameConversionUtil {
    
    private NameConversionUtil() {
        // can't instantiate
    }
    
    /**
     * For "com.foo.MyClass" this gives "com_foo_my-class": begin is true at the start of each
     * segment, so that first capital is lowercased with no dash in front.
     */
    public static String classNameToXMLTag(String name) {
        if(name == null) 
            return(null);
        
        StringBuffer sb = new StringBuffer();
        boolean begin = true;
        char c;
        int l = name.length();
        
        for(int i=0;i<l;i++) {
            c = name.charAt(i);
            if(c == '.') {
                sb.append('_');
                begin = true; // special case to reset begin = true (next char is first char of class name)
            } 
            else {
                if(Character.isUpperCase(c)) {
                    if(!begin) sb.append('-');
                    c = Character.toLowerCase(c);
                }
                sb.append(c);
                begin = false;
            }                
        }
        
        return(sb.toString());
    }
    
    public static String XMLTagToClassName(String name) {
        if(name == null) 
            return(null);
        
        StringBuffer sb = new StringBuffer();
        char c;
        int startClassName = 0,l = name.length();
        
        for(int i=0;i<l;i++) {
            c = name.charAt(i);
            if(c == '_') {
                c = '.';                
                // startClassName points just past the dot being appended, so only the last segment
                // is capitalized at the end; "com_foo_my-class" builds "com.foo.myClass" and the
                // setCharAt below turns it into "com.foo.MyClass".
                startClassName = sb.length()+1;                
            }
            else if(c == '-') {
                // The dash is dropped and the next character is uppercased; a dash at the very end
                // stops the loop with nothing appended.
                i++;
                if(i>=l) break;  // end of character sequence
                c = name.charAt(i);
                c = Character.toUpperCase(c);
            } 
            sb.append(c);
        } 
        sb.setCharAt(startClassName,Character.toUpperCase(sb.charAt(startClassName)));
        return(sb.toString());
    }
    
    /**
     * "productID" is dashed to "product-I-D", lowercased to "product-i-d", and convertSpecials
     * folds "-i-d-" into "-id-", giving "product-id".
     */
    public static String memberNameToXMLTag(String name) {
        String dashed = getDashedString(name);
        return convertSpecials(dashed.toLowerCase(), true);
    }
    
    public static String XMLTagToMemberName(String name) {
        // For example, "product-id" gives "productId", which convertSpecials turns into "productID".
        StringBuffer sb = new StringBuffer(name);
        String temp = "";
        for(int i = 0; i < sb.length(); i++) {
            String tempChar = String.valueOf(sb.charAt(i));
            if(tempChar.equals("-")) {
                i++;
                tempChar = String.valueOf(sb.charAt(i)).toUpperCase();                
            } 
            temp += tempChar;
        }
        return convertSpecials(temp, false);
    }
    


    /**
     * Filled by the static block below: specialMembers maps dashed lowercase forms such as "i-d"
     * to the lowercase word, and specialTags maps StringUtil.capitalize of the lowercase word to
     * the uppercase word; Hashtable gives no fixed order for trying them.
     */
    private static Hashtable specialMembers = new Hashtable();
    private static Hashtable specialTags = new Hashtable();    
   
    // add special members here
    static {
        setSpecials("ID");
        setSpecials("PTC");
        setSpecials("SKU");
        setSpecials("XML");
    }
    
    private static void setSpecials(String specialWord){
        specialMembers.put(getDashedString(specialWord.toUpperCase()).toLowerCase(), specialWord.toLowerCase());
        specialTags.put(StringUtil.capitalize(specialWord.toLowerCase()), specialWord.toUpperCase());
    }
       
    /**
     * Starting at index 1 means a leading capital gets no dash, and the extra increment steps over
     * the capital that the inserted dash pushed one place right.
     */
    private static String getDashedString(String toConvert){    
    StringBuffer sb = new StringBuffer(toConvert);

        // find all capital letters and insert "-" before them
        for(int i = 1; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if(Character.isUpperCase(c)){
                sb.insert(i++, "-");
                // need to increment to ignore the newly added "-"
            }
        }    
        return sb.toString();
    }

    private static String convertSpecials(String toConvert, boolean toXML){
        String retVal = null;
        
        String[] part = null;
        String temp = null;
        Enumeration e = null;                
        int position = -1;           
        
        if(toXML){
            // The dash padding makes a special match only a whole dash-delimited run, including at
            // the start and end, and it is removed again below.
            retVal = "-" + toConvert + "-";
            e = specialMembers.keys();
        } else {
            retVal = toConvert;
            e = specialTags.keys();
        }
    
        //iterate through all defined specials
        while(e.hasMoreElements()){
            String element = (String) e.nextElement();
            
            if(toXML){
                temp = "-" + element + "-";
            } else {
                temp = element;
            }
                        
            // position is -1 whenever this loop ends, so each special is searched from the start;
            // after a replacement the search resumes at the same spot, and because "-id-" keeps
            // the closing dash, "-i-d-i-d-" becomes "-id-i-d-" and then "-id-id-".
            while((position = retVal.indexOf(temp, position)) != -1){
                // A member word ends before a capital or at the end, so "Id" in "Identity" is
                // skipped.
                if(!toXML && position + temp.length() < retVal.length() && !Character.isUpperCase(retVal.charAt(position + temp.length()))){
                    position += temp.length();
                    continue;
                }
                if(part == null) part = new String[3];
                part[0] = retVal.substring(0, position);
                if(toXML){
                    part[1] = "-" + specialMembers.get(element) + "-";
                } else {
                    part[1] = (String) specialTags.get(element);
                }
                part[2] = retVal.substring(position + temp.length(), retVal.length());
                retVal = part[0] + part[1] + part[2];
            } 
        }      
                
        if(toXML){   
            // handle special case for beginning and end
            if(retVal.startsWith("-")) retVal = retVal.substring(1);
            if(retVal.endsWith("-")) retVal = retVal.substring(0, retVal.length() - 1);
        }
                
        return retVal;        
    }
    
    /**
     * Prints the first argument, its tag and the member name rebuilt from that tag, which shows
     * the round trip.
     */
    public static void main(String[] args){
        String member = args[0];
        String tag = NameConversionUtil.memberNameToXMLTag(member);
        String newMember = NameConversionUtil.XMLTagToMemberName(tag);

        System.out.println("Member     = " + member);
        System.out.println("Tag        = " + tag);
        System.out.println("New Member = " + newMember);
    }
}
