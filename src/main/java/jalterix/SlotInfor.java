package jalterix;

/**
 * Channel and id of the drive in one enclosure slot (an entry of Device.idMap)
 */
public class SlotInfor {
    public int chl;
    public int id;

    public SlotInfor(int chl, int id) {
        this.chl = chl;
        this.id = id;
    }
}
