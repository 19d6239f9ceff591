/*
 * Models one status LED drawn as a small icon in a rotatable enclosure view. The constructor takes
 * the six colour icons from a shared map by key, once. recalPos turns the LED position into four
 * top-left points, one per orientation, and draw picks one by its dir index. In FLASH and SYNC
 * modes, getColor flips a phase flag on every call, so each plain draw advances the blink by one
 * step.
 */
package jalterix.view.model;

import jalterix.SAFTE.SAFTECode;
import jalterix.SAFTE.SAFTEDevice;

import java.awt.Graphics2D;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class Led
{
    /**
     * Blink phase, flipped by getColor only while status is FLASH or SYNC.
     */
    private boolean on=true;

    //icon --------------------------
    public int SIZE=4;
    /**
     * Colour codes chosen by draw to select an icon; OFFLED also serves as the dark phase of
     * FLASH.
     */
    public static final int OFFLED =0;
    public static final int GREEN=1;
    public static final int AMBER =2;
    public static final int RED =3;
    public static final int YELLOW =4;
    public static final int WHITE =5;

    /**
     * Status modes read by getColor; any value other than OFF, ON or FLASH behaves as SYNC.
     */
    public static final int OFF =0;
    public static final int ON =1;
    public static final int FLASH =2;
    public static final int SYNC =3;


    public ImageIcon GreenLedImage;
    public ImageIcon RedLedImage ;
    public ImageIcon AmberLedImage ;
    public ImageIcon YellowLedImage ;
    public ImageIcon WhiteLedImage ;
    public ImageIcon OffLedImage;


    //icon end------------------------

    public SAFTEDevice device;
    public String name;
    public int status;
    public int color;
    public int x;
    public int y;
    public int [] paintX=new int [4];
    public int [] paintY=new int [4];
    //------------for cylinderIcon
    public int radius;
    public int type;
    /**
     * Icons are looked up by the keys "ledGreen", "ledRed", "ledAmber", "ledYellow", "ledWhite"
     * and "ledOff". A missing key leaves that icon null, so draw paints nothing for it.
     */
    HashMap ledMap;

    public Led(HashMap map,int t)
    {
        ledMap=map;
        type=t;
        jbInit();
    }

    private void jbInit()
    {
        GreenLedImage = (ImageIcon)ledMap.get(new String("ledGreen"));
        RedLedImage = (ImageIcon)ledMap.get(new String("ledRed"));
        AmberLedImage = (ImageIcon)ledMap.get( new String("ledAmber"));
        YellowLedImage = (ImageIcon)ledMap.get( new String("ledYellow"));
        WhiteLedImage = (ImageIcon)ledMap.get( new String("ledWhite"));
        OffLedImage = (ImageIcon)ledMap.get(new String("ledOff"));
    }

    public void setDevice(SAFTEDevice device)
    {
        this.device=device;
    }

    /**
     * x and y are the LED centre in an unrotated w-by-h panel; index 0 is unrotated and 2 is
     * turned half round. Example: w=100, h=50, x=10, y=20, SIZE=4 gives clockwise points (8,18),
     * (28,8), (88,28), (18,88). Must be rerun after x or y change, or draw uses stale or zero
     * positions.
     */
    public void recalPos(int w,int h,boolean isAntiClock)
    {
        if(isAntiClock)
        {
            paintX[0]=x-SIZE/2;paintY[0]=y-SIZE/2;
            paintX[1]=y-SIZE/2;paintY[1]=w-x-SIZE/2;
            paintX[2]=w-x-SIZE/2;paintY[2]=h-y-SIZE/2;
            paintX[3]=h-y-SIZE/2;paintY[3]=x-SIZE/2;
        }
        else
        {
            paintX[0]=x-SIZE/2;paintY[0]=y-SIZE/2;
            paintX[1]=h-y-SIZE/2;paintY[1]=x-SIZE/2;
            paintX[2]=w-x-SIZE/2;paintY[2]=h-y-SIZE/2;
            paintX[3]=y-SIZE/2;paintY[3]=w-x-SIZE/2;
        }
    }

    /**
     * Has a side effect: in FLASH it alternates color and 0 (off), and in SYNC it alternates AMBER
     * and GREEN, flipping the phase on each call. Calling it outside draw therefore shifts the
     * blink.
     */
    public int getColor()
    {
        if(status==OFF)
            return OFFLED;
        else if(status==ON)
            return color;
        else if(status==FLASH)
        {
            int rc;
            if(on)
            {
                rc=color;
                on=false;
            }else
            {
                rc=0;
                on=true;
            }
            return rc;
        }
        else //SYNC
        {
            int rc;
            if(on)
            {
                rc=AMBER;
                on=false;
            }else
            {
                rc=GREEN;
                on=true;
            }
            return rc;
        }

    }

    public void draw(Graphics2D g2d,int dir,int refX,int refY)
    {
        draw(g2d,dir,refX,refY,getColor());
    }

    /**
     * Takes an explicit colour and does not touch the blink phase. An unknown colour, a missing
     * icon or a dir outside 0..3 throws inside the try, which swallows it, so nothing is drawn.
     */
    public void draw(Graphics2D g2d,int dir,int refX,int refY,int color){

        ImageIcon ledIcon = null;
        switch(color){
            case OFFLED:
                ledIcon = OffLedImage;
                break;
            case GREEN:
                ledIcon = GreenLedImage;
                break;
            case AMBER:
                ledIcon = AmberLedImage;
                break;
            case RED:
                ledIcon = RedLedImage;
                break;
            case YELLOW:
                ledIcon = YellowLedImage;
                break;
            case WHITE:
                ledIcon = WhiteLedImage;
                break;
            default:
                break;

        }

        try{
            g2d.drawImage(ledIcon.getImage(),refX+paintX[dir],refY+paintY[dir],SIZE,SIZE,null);
        }catch(Exception ex){

        }

    }

    public String toString()
    {
        // type indexes SAFTECode.SAFTESTRING directly, so an out-of-range type throws here.
        return SAFTECode.SAFTESTRING[type];
    }



}
