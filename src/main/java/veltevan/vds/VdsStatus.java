package veltevan.vds;

import veltevan.DesktopFrame;

/**
 * Busy state of the VDS window; it keeps the desk it belongs to.
 */
public class VdsStatus
{
    DesktopFrame desk;

    public VdsStatus(DesktopFrame desk)
    {
        this.desk = desk;
    }
}
