/*
 * Opens an agent session and builds in-memory lists of providers, storage systems, host systems
 * and host machines from binary replies to pass-through commands. The constructor logs in,
 * registers, starts the HBA listener and then calls init, which runs the storage, host-system and
 * host-machine steps in that order. List replies share one layout: a 2-byte record count at offset
 * 12, then records from offset 14, each beginning with its own 4-byte total length. The hosts list
 * is kept with priority-0 hosts first, and addHostMachine moves the ports of a newly added host
 * off the local host.
 */
package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.HBAListener;
import jalterix.data.SubSystem;
import jalterix.data.VdsProvider;
import jalterix.message.CreateVdsCmd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import tool.Tool;

/**
 * VDS管理协议的应用类
 * @see jalterix.Agent
 */
public class VdsMain {
    /**
     * Started by the constructor and stopped by close.
     */
    private HBAListener hbaListener;
    /**
     * 代理实例
     */
    public Agent agent;
    /**
     * 本地虚拟主机
     * 维护那些又存储资源到本模块，但没有映射到虚拟盘的HostFibrePort对象
     */
    private VdsHostMachine localHost;

    /**
     * 存储系统列表
     */
    public ArrayList vdss = new ArrayList();
    /**
     * 主机系统列表
     */
    public ArrayList vdsHosts = new ArrayList();
    /**
     * 提供者列表
     */
    public ArrayList providers = new ArrayList();
    /**
     * 主机列表
     */
    public ArrayList hosts = new ArrayList();
    /**
     * 初始化会话
     * @param addr
     * @throws IOException
     * @throws AgentException
     * @throws VdsException
     */
    public VdsMain(String addr,int port,boolean useSSL) throws IOException, AgentException, VdsException {

        // The agent has to pass checkVDSSupport, login and register before init sends any
        // pass-through command.
        agent = new Agent(addr,port,(byte) 7,useSSL);
        agent.checkVDSSupport();
        agent.login();
        agent.register(0x0000);
        hbaListener=new HBAListener(this,"HBAListener");
        hbaListener.start();
        init();
    }
    /**
     * 初始化存储系统等对象
     */
    public void init() throws AgentException, VdsException {
        // The providers list is emptied only here. initVdsSystem then appends hardware providers
        // and initHostSystem appends software ones, so calling those two directly adds to the
        // existing entries.
        providers.clear();
        System.err.println(
            "=============================initVdsSystem==================================");
        initVdsSystem();
        System.err.println(
            "=============================initHostSystem==================================");
        initHostSystem();
        System.err.println(
            "=============================initHostMachine==================================");
        initHostMachine();

        System.err.println(
            "=============================VdsMain init finish==================================");
    }

    /**
     * 初始化主机相关类
     */
    public void initHostSystem() throws AgentException, VdsException {
        vdsHosts.clear();
        ArrayList swProviders = new ArrayList();
        byte command[] = new byte[4];
        byte out[] = new byte[2048];
        // Places command code 1024 in the request. VdsException uses the same code to name the
        // command when a reply fails.
        Tool.setValue(command, 1024, 2, 2);
        agent.ndPassThrough(command, out, 0);
        CreateVdsCmd.checkVDSStatus(out);

        // The record count comes from offset 12, and parsing starts at offset 14. With records of
        // 40 and 52 bytes, they start at 14 and 54, and remain ends at 106.
        int size = Tool.getInt(out, 12, 2);
        int remain = 14;
        //若有提供者，为每个提供者创建对象

        for (int i = 0; i < size; ++i) {
            // recordLength checks the bounds first, so the arraycopy below cannot read past out.
            int providerLen = recordLength(out, remain, 1024);
            byte[] pro = new byte[providerLen];
            System.arraycopy(out, remain, pro, 0, pro.length);
            VdsProvider sproc = new VdsProvider(pro, null);
            remain += providerLen;
            Tool.printHexBytes(sproc.getID(), "swProvider ID:");
            //增加此软件提供者
            swProviders.add(sproc);
        }

        // All software providers go into a single VdsHostSystem. It is added even when size is 0,
        // holding an empty list.
        VdsHostSystem packSys = new VdsHostSystem(swProviders, agent);
        vdsHosts.add(packSys);
        providers.addAll(swProviders); //将解析出来的软件提供者增加到提供者列表

    }
    /**
     * 将硬件提供者与存储系统绑定在一起
     */
    public void initVdsSystem() throws AgentException, VdsException {
        vdss.clear();
        byte command[] = new byte[4];
        byte out[] = new byte[2048];

        // Command 145 lists hardware providers. For each one, command 146 then lists that
        // provider's subsystems.
        Tool.setValue(
            command,
            145,
            2,
            2);
        agent.ndPassThrough(command, out, 0);
        CreateVdsCmd.checkVDSStatus(out);

        int size = Tool.getInt(out, 12, 2);
        int remain = 14;
        //若有提供者，为每个提供者创建对象
        for (int i = 0; i < size; ++i) {
            int providerLen = recordLength(out, remain, 145);
            byte[] pro = new byte[providerLen];
            System.arraycopy(out, remain, pro, 0, pro.length);
            VdsProvider sproc = new VdsProvider(pro, null);
            remain += providerLen;
            Tool.printHexBytes(sproc.getID(), "hwProvider ID:");
            providers.add(sproc); //将解析出来的硬件提供者增加到提供者列表

            // A new 20-byte request holds the 4-byte header plus the provider's 16-byte ID at
            // offset 4.
            command = new byte[20];
            byte[] sout = new byte[2048];
            Tool.setValue(
                command,
                146,
                2,
                2);

            System.arraycopy(sproc.getID(), 0, command, 4, 16);
            agent.ndPassThrough(command, sout, 0);
            CreateVdsCmd.checkVDSStatus(sout);
            int sSize = Tool.getInt(sout, 12, 2);

            int subRemain = 14;
            // subIndex and n advance together and restart at 0 for each provider, so both give the
            // subsystem's position in this provider's reply.
            int subIndex = 0;
            for (int n = 0; n < sSize; ++n) {
                int subLen = recordLength(sout, subRemain, 146);
                byte[] sub = new byte[subLen];
                System.arraycopy(sout, subRemain, sub, 0, sub.length);
                SubSystem ssvds = new SubSystem(sub, null, subIndex++);
                Tool.printHexBytes(ssvds.getID(), "=============SubSystem ID:");
                subRemain += subLen;

                // Each subsystem gets its own VdsSystem, so vdss holds one entry per provider and
                // subsystem pair.
                VdsSystem vds = new VdsSystem(sproc, ssvds, agent, n);
                vdss.add(vds);
            }

        }

    }
    /**
     * Rejects an offset with fewer than 4 bytes left, and a length that is negative or reaches
     * past the buffer. With a 2048-byte buffer and offset 2040, the length may be at most 8.
     */
    private static int recordLength(byte[] buf, int offset, int cmd) throws VdsException {
        if (offset < 0 || offset > buf.length - 4) {
            throw new VdsException(cmd, "invalid response length");
        }
        int len = Tool.getInt(buf, offset, 4);
        if (len < 0 || len > buf.length - offset) {
            throw new VdsException(cmd, "invalid response length");
        }
        return len;
    }
    /**
     * 初始化所有存在的事件
     * @return 返回所有查询到的存储相关事件
     * @throws AgentException
     */
    public synchronized List initAllEvents() throws AgentException {
        List events = new LinkedList();
        long earliestEvent = agent.earliestEvtIndex;
        // Equal indexes mean there are no events, and an empty list is returned without any
        // request.
        if (earliestEvent == agent.curEvtIndex) {
            return events;
        }
        int evtCount = 0;
        try {
            while (earliestEvent < agent.curEvtIndex) {
                long nextEvent = agent.getVdsEvent(earliestEvent, 1024, events);
                // evtCount briefly holds the number of events added by this request, then goes
                // back to the running total. Starting empty, a call that adds 5 and returns 100
                // moves earliestEvent to 105. A second call that adds 3 and returns 110 moves it
                // to 113.
                evtCount = events.size() - evtCount;
                earliestEvent = nextEvent + evtCount;
                evtCount = events.size();
            }
        } catch (AgentException agE) {
            agE.printStackTrace();
            // Status 0x166 ends paging quietly and returns the events gathered so far. Any other
            // status is rethrown.
            if (agE.status == 0x166) {
            } else {
                throw agE;
            }
        }
        return events;
    }

    public void initHostMachine() {
        hosts.clear();
        agent.sendGetAllHbaNotify();
        // Used as the name when getHostName throws.
        String hostName = "Unknown";
        try {
            hostName = agent.getHostName();
        } catch (Exception e) {
            //if the OS function to get host name from IP failure
            //assign a default guiding name
        }
        localHost = new VdsHostMachine(hostName, this);
        // Priority 0 keeps the local host ahead of priority-1 hosts when sortHost runs.
        localHost.setPriority(0);
        hosts.add(localHost);

    }
    public String toString() {
        return "VDS System(" + agent.ip + ")";
    }
    /**
     * Reorders the host list so that hosts with priority 0 come first,
     * followed by hosts with priority 1; other priorities are dropped.
     */
    public void sortHost() {
        // Within each priority, hosts keep their previous relative order.
        ArrayList ary0 = new ArrayList();
        ArrayList ary1 = new ArrayList();
        for (Iterator iter = hosts.iterator(); iter.hasNext();) {
            VdsHostMachine host = (VdsHostMachine) iter.next();
            if (host.getPriority() == 0) {
                ary0.add(host);
            } else if (host.getPriority() == 1) {
                ary1.add(host);
            }
        }
        hosts.clear();
        hosts.addAll(ary0);
        hosts.addAll(ary1);
    }
    public void reenumerate() throws AgentException, VdsException {
        // Only the reply status is checked, so a 12-byte buffer is enough.
        byte out[] = new byte[12];
        byte command[] = new byte[4];
        Tool.setValue(command, 4098, 2, 2);
        agent.ndPassThrough(command, out, 0);
        CreateVdsCmd.checkVDSStatus(out);

    }
    public void refreshHwProvider() throws AgentException, VdsException {
        byte command[] = new byte[20];
        // One request buffer is reused. Each hardware provider's ID overwrites bytes 4 to 19, and
        // software providers are skipped.
        Tool.setValue(command, 4096, 2, 2);
        for (Iterator i = providers.iterator(); i.hasNext();) {
            VdsProvider pro = (VdsProvider) i.next();
            if (pro.isHardware()) {
                byte out[] = new byte[12];
                System.arraycopy(pro.getID(), 0, command, 4, 16);
                agent.ndPassThrough(command, out, 0);
                CreateVdsCmd.checkVDSStatus(out);

            }

        }

    }
    /**
     * Sends an enumerate command for each hardware provider.
     * @throws AgentException
     * @throws VdsException
     */
    public void enumerateHwProvider() throws AgentException, VdsException {
        byte command[] = new byte[20];

        // Same pattern as refreshHwProvider, using command 4099.
        Tool.setValue(command, 4099, 2, 2);
        for (Iterator i = providers.iterator(); i.hasNext();) {
            VdsProvider pro = (VdsProvider) i.next();
            if (pro.isHardware()) {
                byte out[] = new byte[12];
                System.arraycopy(pro.getID(), 0, command, 4, 16);
                agent.ndPassThrough(command, out, 0);
                CreateVdsCmd.checkVDSStatus(out);

            }

        }

    }

    /**
     * The agent session is closed before the listener thread.
     */
    public void close() {
        agent.close();
        hbaListener.close();
    }

    /**
     * IFTProviderID and MSProviderID differ only in their last two bytes.
     */
    final byte[] IFTProviderID = {
        (byte) 0xee,
        (byte) 0xea,
        (byte) 0x9f,
        (byte) 0x6c,
        (byte) 0x93,
        (byte) 0x81,
        (byte) 0x0b,
        (byte) 0x40,
        (byte) 0x88,
        (byte) 0x2c,
        (byte) 0x49,
        (byte) 0xa8,
        (byte) 0x3b,
        (byte) 0x50,
        (byte) 0xfa,
        (byte) 0x6a };

    final byte[] MSProviderID = {
        (byte) 0xee,
        (byte) 0xea,
        (byte) 0x9f,
        (byte) 0x6c,
        (byte) 0x93,
        (byte) 0x81,
        (byte) 0x0b,
        (byte) 0x40,
        (byte) 0x88,
        (byte) 0x2c,
        (byte) 0x49,
        (byte) 0xa8,
        (byte) 0x3b,
        (byte) 0x50,
        (byte) 0xf8,
        (byte) 0x62 };

    /**
     * 增加主机；若为新主机，则将其端口从本地主机中移除
     * @param host 要增加的主机
     */
    public synchronized void addHostMachine(VdsHostMachine host) {
        // Host names are compared without regard to case. A host whose name is already listed is
        // ignored entirely, and its ports stay on the local host.
        boolean hosted = false;
        for (int i = 0; i < hosts.size(); i++) {
            VdsHostMachine ho = (VdsHostMachine) hosts.get(i);
            if (ho.getHostName().compareToIgnoreCase(host.getHostName()) == 0) {
                hosted = true;
                break;
            }
        }
        if (!hosted) {
            if (localHost != null) {
                for (int i = 0; i < host.getPortNumber(); ++i) {
                    VdsHostFibrePort port=(VdsHostFibrePort)host.ports.get(i);
                    localHost.removePort(port);
                }
            }
            // sortHost runs right after the add, so a new host whose priority is neither 0 nor 1
            // is dropped again at once.
            hosts.add(host);
            sortHost();
        }
    }
    public static void main(String args[]) {
        try {   
           	// Connects without SSL, runs the full constructor including init, then closes at once.
           	VdsMain main=new VdsMain("vds-server.example",58632,false);
           	main.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
