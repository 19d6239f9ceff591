/*
 * Builds binary request packets for a snapshot agent, sends them through Agent.ndPassThrough, and
 * decodes fixed-offset replies into volume, partition, database-setting and VSS snapshot objects.
 * Every command calls initCmd first, which resets the shared in-memory buffer and writes an 8-byte
 * header. The command then appends its fields and passes the bytes to the agent along with a
 * fixed-size reply buffer. checkStatus then turns a non-zero reply status into a
 * SnapshotException. The lock and unlock helpers first find a physical drive number, through
 * getVols when given a BAS or an id/tag pair, and then call lockVol or unlockVol; the handles that
 * lockVol returns go back into unlockVol. All commands share one buffer, so an instance must run
 * one command at a time.
 */
package jalterix.snapshot;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.data.SnapPart;
import jalterix.data.SnapVol;
import jalterix.data.SnapVss;
import jalterix.dataService.BAS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tool.LittleEndianDataOutputStream;
import tool.Tool;

public class SnapshotCmd {

    public static int HEAD_CODE = 0xFDFA0000;
    final static int HEAD_LEN = 4;
    public static byte PRO_MAJ = 0x0;
    public static byte PRO_MIN = 0x0;
    /**
     * Stay -1 until login has parsed the server's version reply.
     */
    public int server_ver_maj = -1;
    public int server_ver_min = -1;
    public String server_os;
    /**
     * Holds the request being built; IPB writes into it. Every command reads it back with
     * toByteArray and size after writing its fields.
     */
    ByteArrayOutputStream in_bs = new ByteArrayOutputStream();
    LittleEndianDataOutputStream IPB = new LittleEndianDataOutputStream(
            in_bs);
    Agent agent;

    public SnapshotCmd(Agent agent) {
        this.agent = agent;
    }

    // Request header: magic code, protocol version, command code
    public void initCmd(short cmd) throws IOException {
        // Without the reset, bytes from the previous command would stay in front of the new
        // header.
        in_bs.reset();
        IPB.writeInt(HEAD_CODE);
        IPB.writeByte(PRO_MAJ);
        IPB.writeByte(PRO_MIN);
        IPB.writeShort(cmd);
    }

    private static void checkRange(byte[] buf, int offset, int len) throws IOException {
        // Written as offset > length - len instead of offset + len > length, so a huge len cannot
        // overflow the sum. Example: a 512-byte buffer with offset 20 and len 600 gives 20 > -88,
        // which throws.
        if (offset < 0 || len < 0 || offset > buf.length - len)
            throw new IOException("Malformed response from agent");
    }

    public void checkStatus(byte[] buf) throws SnapshotException {
        // The reply repeats the request header layout: bytes 6-7 hold the command code and bytes
        // 8-9 hold the status. A status of 0 is success.
        int op = Tool.getInt(buf, 6, 2);
        int sts = Tool.getInt(buf, 8, 2);
        if (sts != 0) throw new SnapshotException(op, sts);
    }

    public void login(String user, String pwd) throws AgentException, SnapshotException, IOException {
        initCmd((short) 1);
        // Four shorts follow the header: user length, user position, password length, and password
        // position, which is the user position plus the user length.
        IPB.writeShort(user.length());
        IPB.writeShort(12);
        IPB.writeShort(pwd.length());
        IPB.writeShort(12 + user.length());
        IPB.write(user.getBytes());
        IPB.write(pwd.getBytes());
        in_bs.flush();
        byte[] out = new byte[512];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 512, 0);
        checkStatus(out);
        server_ver_maj = Tool.getInt(out, 12, 2);
        server_ver_min = Tool.getInt(out, 14, 2);
        // The reply carries the OS name length at 16 and the name text from 20. The range check
        // keeps a bad length from reading past the 512-byte buffer.
        int len = Tool.getInt(out, 16, 2);
        checkRange(out, 20, len);
        server_os = new String(Tool.getByte(out, 20, len));
    }

    public ArrayList getVols() throws AgentException, SnapshotException, IOException {
        ArrayList rc = new ArrayList();
        initCmd((short) 2);
        in_bs.flush();
        byte[] out = new byte[10240];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 1024, 0);
        checkStatus(out);
        // The volume count is at 12 and 32-byte records start at 16.
        int count = Tool.getInt(out, 12, 2);
        // The bound check stops reading at the end of the buffer even if count is larger. With
        // 10240 bytes the last record that fits is i = 318, at offset 10192.
        for (int i = 0; i < count && 16 + 32 * (i) <= out.length - 32; i++) {
            rc.add(new SnapVol(Tool.getByte(out, 16 + 32 * (i), 32), agent));

        }
        return rc;
    }

    public ArrayList getParts(SnapVol vol) throws AgentException, SnapshotException, IOException {
        ArrayList rc = new ArrayList();
        initCmd((short) 3);
        // The request identifies the volume by disk number, volume type bytes, three zero bytes
        // and the volume's 8-byte unique id.
        IPB.writeInt(vol.getPhysicalDiskNum());
        IPB.write(vol.getVolType());
        IPB.writeShort(0);
        IPB.write(0);
        IPB.writeLong(vol.getUId());
        in_bs.flush();
        byte[] out = new byte[1024];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 1024, 0);
        checkStatus(out);
        int count = Tool.getInt(out, 12, 2);
        // Records are 60 bytes from offset 16. In the 1024-byte buffer at most 16 fit: i = 15
        // starts at 916, and i = 16 would start at 976, past 964.
        for (int i = 0; i < count && 16 + 60 * (i) <= out.length - 60; i++) {
            rc.add(new SnapPart(Tool.getByte(out, 16 + 60 * (i), 60), agent));

        }
        return rc;
    }

    public void rescanbus(int ability) throws AgentException, SnapshotException, IOException {
        initCmd((short) 6);
        // The ability value goes out as one byte, followed by three zero bytes.
        IPB.writeByte(ability);
        IPB.writeByte(0);
        IPB.writeByte(0);
        IPB.writeByte(0);
        in_bs.flush();
        byte[] out = new byte[12];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 12, 0);
        checkStatus(out);
    }

    /**
     * Each list element must be a DBSetting, or the cast throws ClassCastException. An empty list
     * sends a count of 0 and no records.
     */
    public void addDBSet(List dbs) throws AgentException, SnapshotException, IOException {
        initCmd((short) 256);
        IPB.writeShort(dbs.size());
        Iterator i = dbs.iterator();
        while (i.hasNext()) {
            DBSetting db = (DBSetting) i.next();
            IPB.write(db.toByte());
        }
        in_bs.flush();
        byte[] out = new byte[12];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 12, 0);
        checkStatus(out);
    }

    /**
     * Sends the same command 256 as the list version, with a count of 1.
     */
    public void addDBSet(DBSetting db) throws AgentException, SnapshotException, IOException {
        initCmd((short) 256);
        IPB.writeShort(1);
        IPB.write(db.toByte());
        in_bs.flush();
        byte[] out = new byte[12];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 12, 0);
        checkStatus(out);
    }

    public void removeDBSet(List dbs) throws AgentException, SnapshotException, IOException {
        initCmd((short) 257);
        IPB.writeShort(dbs.size());
        Iterator i = dbs.iterator();
        while (i.hasNext()) {
            DBSetting db = (DBSetting) i.next();
            IPB.write(db.toByte());
        }
        in_bs.flush();
        byte[] out = new byte[12];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 12, 0);
        checkStatus(out);
    }

    public void removeDBSet(DBSetting db) throws AgentException, SnapshotException, IOException {
        initCmd((short) 257);
        IPB.writeShort(1);
        IPB.write(db.toByte());
        in_bs.flush();
        byte[] out = new byte[12];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 12, 0);
        checkStatus(out);
    }

    /**
     * Fetches settings page by page. Each request sends the number already received as the start
     * index, and the reply gives the total at 12, the page count at 14 and the records from 16.
     * Example: a total of 25 with pages of 10, 10 and 5 needs requests starting at 0, 10 and 20.
     */
    public ArrayList getAllDBSet() throws AgentException, SnapshotException, IOException {
        int tol = 0;
        int count = 0;
        ArrayList rc = new ArrayList();
        do {
            initCmd((short) 258);
            IPB.writeShort(count);
            IPB.writeShort(0);
            in_bs.flush();
            byte[] out = new byte[1024];
            agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 1024, 0);
            checkStatus(out);
            tol = Tool.getInt(out, 12, 2);
                    int r_count = Tool.getInt(out, 14, 2);
                // A page that returns nothing ends the loop, so a total that never gets reached
                // cannot loop forever.
                if (r_count <= 0)
                        break;
                count += r_count;
                if (r_count > 0)
                        rc.addAll(DBSetting.read2Objs(out, 16));
            }
            while (tol > count) ;
        return (rc);
    }

    public char assignDrv(char drvLetter, String volName) throws AgentException, SnapshotException, IOException {
        // The volume name goes out zero-padded in a 50-byte field. A name longer than 50 bytes
        // makes arraycopy throw IndexOutOfBoundsException.
        byte[] volbyte = new byte[50];
        byte[] volbyteName = volName.getBytes();
        System.arraycopy(volbyteName, 0, volbyte, 0, volbyteName.length);

        initCmd((short) 7);
        IPB.write(volbyte);
        // A drive letter of 0 sets the flag byte to 1; any other letter sets it to 0. The letter
        // itself follows as its low 8 bits.
        if (drvLetter == 0)
            IPB.writeByte(1);
        else
            IPB.writeByte(0);
        IPB.writeByte(drvLetter);

        in_bs.flush();
        byte[] out = new byte[16];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 16, 0);
        checkStatus(out);
        // The assigned drive letter comes back as one byte at offset 12.
        return ((char) Tool.getInt(out, 12, 1));
    }

    public void removePath(String volName, String path) throws AgentException, SnapshotException, IOException {
        byte[] volbyte = new byte[50];
        byte[] volbyteName = volName.getBytes();
        System.arraycopy(volbyteName, 0, volbyte, 0, volbyteName.length);

        initCmd((short) 8);
        IPB.write(volbyte);
        // A null path is sent as length 0 with no path bytes.
        if (path == null) IPB.writeShort(0);
        else {
            byte[] dd = path.getBytes();
            IPB.writeShort(dd.length);
            IPB.write(dd);
        }
        in_bs.flush();
        byte[] out = new byte[12];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 12, 0);
        checkStatus(out);
    }

    public void dismount(String volName, int handle) throws AgentException, SnapshotException, IOException {
        byte[] volbyte = new byte[50];
        byte[] volbyteName = volName.getBytes();
        System.arraycopy(volbyteName, 0, volbyte, 0, volbyteName.length);

        initCmd((short) 9);
        IPB.write(volbyte);
        IPB.writeInt(handle);
        in_bs.flush();
        byte[] out = new byte[12];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 12, 0);
        checkStatus(out);
    }

    public byte[] lockVol(String volName, int ldid, int partTag, boolean flush) throws AgentException, SnapshotException, IOException {
        // Maps the flag onto action 1 for true and 0 for false.
        return lockVol(volName, ldid, partTag, flush ? 1 : 0);
    }

    public byte[] lockVol(String volName, int ldid, int partTag, int action) throws AgentException, SnapshotException, IOException {
        byte[] volbyte = new byte[50];
        byte[] volbyteName = volName.getBytes();
        System.arraycopy(volbyteName, 0, volbyte, 0, volbyteName.length);

        initCmd((short) 16);
        IPB.write(volbyte);
        IPB.writeInt(action);
        IPB.writeInt(ldid);
        IPB.writeInt(partTag);
        in_bs.flush();
        // Request fields are the 50-byte name and then action, ldid and partTag as ints. The reply
        // holds a 4-byte handle count at 12 and 4-byte handles from 16.
        byte[] out = new byte[96];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 96, 0);
        try {
            checkStatus(out);
        } catch (SnapshotException e) {
            // A status of -1, or one whose low 16 bits are all ones, gives a null result instead
            // of an exception. Callers must allow for null handles.
            if ((e.status != -1) && ((e.status & 0xffff) != 0xffff))
                throw e;
            else
                return (null);
        }
        int hc = Tool.getInt(out, 12, 4);
        // At most (96 - 16) / 4 = 20 handles fit, so a larger or negative count is rejected before
        // copying.
        if (hc < 0 || hc > (out.length - 16) / 4)
            throw new IOException("Malformed response from agent");
        byte[] rc = Tool.getByte(out, 16, hc * 4);
        return (rc);
    }

    public void unlockVol(String volName, int ldid, int partTag, byte[] handles) throws AgentException, SnapshotException, IOException {
        byte[] volbyte = new byte[50];
        byte[] volbyteName = volName.getBytes();
        System.arraycopy(volbyteName, 0, volbyte, 0, volbyteName.length);

        initCmd((short) 17);
        IPB.write(volbyte);
        IPB.writeShort(0);
        // The handle count is in 4-byte units, matching the layout lockVol returns. The raw handle
        // bytes follow the count.
        IPB.writeInt(handles.length / 4);
        IPB.write(handles);
        IPB.writeInt(ldid);
        IPB.writeInt(partTag);

        in_bs.flush();
        byte[] out = new byte[12];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 12, 0);
        checkStatus(out);
    }

    // Does this host own the disk (a cluster's shared disk)? Status 0 yes; SnapshotHandle.isDiskOwner also
    // takes 65524/65526 for yes
    public void checkCluster(int diskNo) throws AgentException, SnapshotException, IOException {
        // A non-zero status reaches the caller as a SnapshotException whose status field can be
        // inspected.
        initCmd((short) 18);
        IPB.writeInt(diskNo);
        in_bs.flush();
        byte[] out = new byte[12];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 12, 0);
        checkStatus(out);
    }

    public byte[] lockHostLunByBAS(BAS bas, boolean flush) throws AgentException, SnapshotException, IOException {
        SnapVol disk_bas = null;
        Iterator i = this.getVols().iterator();
        while (i.hasNext()) {
            SnapVol disk = (SnapVol) i.next();
            // The first volume whose ld/lv id and partition tag match is used. Each call makes a
            // fresh getVols round trip to the agent.
            if ((disk.getLdLvId() == bas.getLdLvId()) && (disk.getPartTag() == bas.getPartitionTag())) {
                disk_bas = disk;
                break;
            }
        }
        if (disk_bas == null)
            throw new IOException("Can't find BAS disk on host");
        // Builds a Windows device path. Disk 3, for example, gives \\.\PhysicalDrive3.
        String bas_disk_name = "\\\\.\\PhysicalDrive" + disk_bas.getPhysicalDiskNum();
        return (lockVol(bas_disk_name, bas.getLdLvId(), bas.getPartitionTag(), flush));
    }

    /**
     * Does the same lookup as the BAS overload, but matches on the given ldlvId and ldTag.
     */
    public byte[] lockHostLunByBAS(long basId, int ldlvId, int ldTag, boolean flush) throws AgentException, SnapshotException, IOException {
        SnapVol disk_bas = null;
        Iterator i = this.getVols().iterator();
        while (i.hasNext()) {
            SnapVol disk = (SnapVol) i.next();
            if ((disk.getLdLvId() == ldlvId) && (disk.getPartTag() == ldTag)) {
                disk_bas = disk;
                break;
            }
        }
        if (disk_bas == null)
            throw new IOException("Can't find BAS disk on host");

        String bas_disk_name = "\\\\.\\PhysicalDrive" + disk_bas.getPhysicalDiskNum();
        return (lockVol(bas_disk_name, ldlvId, ldTag, flush));
    }

    public byte[] lockHostLunByDisk(int ldId, int partTag, int diskNo, int flush) throws AgentException, SnapshotException, IOException, DBFlushException {
        SnapVol disk_bas = null;
        // Skips the volume lookup and passes the action value straight to the int overload of
        // lockVol.
        String bas_disk_name = "\\\\.\\PhysicalDrive" + diskNo;
        return (lockVol(bas_disk_name, ldId, partTag, flush));
    }

    public void unLockHostLunByBAS(BAS bas, byte[] handles) throws AgentException, SnapshotException, IOException {
        SnapVol disk_bas = null;
        Iterator i = this.getVols().iterator();
        while (i.hasNext()) {
            SnapVol disk = (SnapVol) i.next();
            // Uses the same lookup as lockHostLunByBAS, so the unlock goes to the same drive that
            // was locked.
            if ((disk.getLdLvId() == bas.getLdLvId()) && (disk.getPartTag() == bas.getPartitionTag())) {
                disk_bas = disk;
                break;
            }
        }
        if (disk_bas == null)
            throw new IOException("Can't find BAS disk on host");
        String bas_disk_name = "\\\\.\\PhysicalDrive" + disk_bas.getPhysicalDiskNum();
        this.unlockVol(bas_disk_name, bas.getLdLvId(), bas.getPartitionTag(), handles);
    }

    public void unLockHostLunByBAS(long bas_id, int ldlvId, int ld_tag, byte[] handles) throws AgentException, SnapshotException, IOException {
        SnapVol disk_bas = null;
        Iterator i = this.getVols().iterator();
        while (i.hasNext()) {
            SnapVol disk = (SnapVol) i.next();
            if ((disk.getLdLvId() == ldlvId) && (disk.getPartTag() == ld_tag)) {
                disk_bas = disk;
                break;
            }
        }
        if (disk_bas == null)
            throw new IOException("Can't find BAS disk on host");
        String bas_disk_name = "\\\\.\\PhysicalDrive" + disk_bas.getPhysicalDiskNum();
        this.unlockVol(bas_disk_name, ldlvId, ld_tag, handles);
    }

    public void unLockHostLunByDisk(int ldlvId, int ld_tag, int diskNo, byte[] handles) throws AgentException, SnapshotException, IOException, DBFlushException {
        // Skips the volume lookup and unlocks the given disk number directly.
        String bas_disk_name = "\\\\.\\PhysicalDrive" + diskNo;
        this.unlockVol(bas_disk_name, ldlvId, ld_tag, handles);
    }

    public SnapVss vssCreateSnap(String volName, String exposeName) throws AgentException, SnapshotException, IOException {
        byte[] volbyte = new byte[50];
        byte[] volbyteName = volName.getBytes();
        System.arraycopy(volbyteName, 0, volbyte, 0, volbyteName.length);
        initCmd((short) 80);
        IPB.write(volbyte);
        // A null or empty expose name is sent as length 0.
        if ((exposeName != null) && (exposeName.length() > 0)) {
            byte[] data = exposeName.getBytes();
            IPB.writeShort(data.length);
            IPB.write(data);
        } else
            IPB.writeShort(0);
        in_bs.flush();
        byte[] out = new byte[124];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 124, 0);
        checkStatus(out);
        // The snapshot record starts at 12, with a fixed 56 bytes and then a variable part whose
        // length sits at record offset 48, which is reply offset 60. Example: len 10 copies 66
        // bytes. The largest length that fits in 124 bytes is 56.
        int len = Tool.getInt(out, 60, 2);
        checkRange(out, 12, 56 + len);

        return (new SnapVss(Tool.getByte(out, 12, 56 + len), agent));
    }

    public void vssDelSnap(SnapVss vsssnap) throws AgentException, SnapshotException, IOException {
        initCmd((short) 81);
        // The snapshot id bytes are sent exactly as SnapVss holds them.
        IPB.write(vsssnap.getSnapshotID());
        in_bs.flush();
        byte[] out = new byte[12];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 12, 0);
        checkStatus(out);
    }

    public void vssDelAllSnap(String volName) throws AgentException, SnapshotException, IOException {
        byte[] volbyte = new byte[50];
        byte[] volbyteName = volName.getBytes();
        System.arraycopy(volbyteName, 0, volbyte, 0, volbyteName.length);
        initCmd((short) 82);
        IPB.write(volbyte);
        in_bs.flush();
        byte[] out = new byte[12];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 12, 0);
        checkStatus(out);
    }

    public ArrayList vssGetAllSnap(String volName) throws AgentException, SnapshotException, IOException {
        ArrayList rc = new ArrayList();
        byte[] volbyte = new byte[50];
        byte[] volbyteName = volName.getBytes();
        System.arraycopy(volbyteName, 0, volbyte, 0, volbyteName.length);
        initCmd((short) 83);
        IPB.write(volbyte);
        in_bs.flush();
        byte[] out = new byte[2048];
        agent.ndPassThrough(in_bs.toByteArray(), in_bs.size(), out, 2048, 0);
        checkStatus(out);
        // The snapshot count is a 4-byte field at 12.
        int count = Tool.getInt(out, 12, 4);
        int offset = 16;
        for (int i = 0; i < count; i++) {
            // Each variable-length record is range-checked twice: first the length field at offset
            // + 48, then the whole 56 + len span. A bad count or length throws instead of reading
            // past 2048 bytes.
            checkRange(out, offset + 48, 2);
            int len = Tool.getInt(out, offset + 48, 2);
            checkRange(out, offset, 56 + len);
            SnapVss snap = new SnapVss(Tool.getByte(out, offset, 56 + len), agent);
            rc.add(snap);
            // Example: records with lengths 8 and 12 start at 16 and 80, and the second ends at
            // 148.
            offset += 56 + len;

        }
        return (rc);
    }

}
