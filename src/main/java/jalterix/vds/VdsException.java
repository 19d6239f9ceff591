/*
 * Builds the messages of exceptions thrown for failed VDS commands. The numeric command code is
 * shown as the name of the public field of jalterix.vds.VdsCode that holds the same value, found
 * by reflection. The class is loaded on the first lookup and kept in a static field for later
 * calls.
 */
package jalterix.vds;

import java.lang.reflect.Field;

public class VdsException extends Exception{

    public VdsException(int command,int status,int addStatus) {
        // Status is printed in decimal and addStatus in hex without padding, so an addStatus of
        // 255 appears as "0xff".
        super("VDS Command Exception on Cmd:"+getCommand(command)+" ,Status:"+status+" ,addStatus:0x"+Integer.toHexString(addStatus));
        
    }
    
    public VdsException(int command,String des) {
        super("VDS Command Exception on Cmd:"+getCommand(command)+", Status:"+des);
        
    }
    
    /**
     * Stays null until the first getCommand call, then holds the loaded VdsCode class.
     */
    static Class vdsCodeClass;
    
    /**
     * Looks up the name of the VdsCode field whose value equals the command code.
     */
    public static String getCommand(int cmd)
    {
        String rc="CMD_UNKNOWN";
        if(vdsCodeClass==null)
            vdsCodeClass=VdsException.classForName("jalterix.vds.VdsCode");
        
        // getFields returns only public fields, inherited ones included. An exception from getInt,
        // such as on a field that is not static or not numeric, ends the whole scan and leaves rc
        // as "CMD_UNKNOWN".
        Field fds[]=vdsCodeClass.getFields();
        try {
         for(int i=0;i<fds.length;i++)
         {
                int cmdValue=fds[i].getInt(null);
                
                if(cmd==cmdValue){
                    
                    // When several fields share a value, the first one returned by getFields gives
                    // the name.
                    rc=fds[i].getName();
                    break;
                }
         }   
        }catch(Exception e){}
        return rc; 
    }
    static Class classForName(String className) { 
        Class theClass;
        try {
            theClass = Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            // Turns the checked exception into an Error, so getCommand declares nothing.
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return theClass;
    }

}
