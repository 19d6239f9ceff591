package jalterix;

import jalterix.data.HBAcard;
import jalterix.data.HBAport;
import jalterix.vds.VdsHostMachine;
import jalterix.vds.VdsMain;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.Socket;

import tool.Tool;

class ClientThread extends Thread
{
	private BufferedInputStream bis;
	private VdsMain Vds;
	private Socket clientSocket;
	
	public ClientThread(Socket client, VdsMain Vds) throws IOException
    {
		this.clientSocket = client;
		this.bis = new BufferedInputStream(client.getInputStream());
		
		this.Vds = Vds;
		
    }

	public void run()
    {
		byte buf[] = new byte[4096];
		byte data[];
		byte read[] = new byte[0]; // all the report has sent so far: a packet may come in pieces
		int readbytes;
		boolean finished;

		int totalHbaCount = -1, totalHbaPort[] = null;
		String name = null;
		HBAcard[] HBAs = null;
		
		try       
		{

			loop1:
			while((readbytes = this.bis.read(buf)) != -1)
			{				
				
				data = new byte[read.length + readbytes];
				
				System.arraycopy(read, 0, data, 0, read.length);
				System.arraycopy(buf, 0, data, read.length, readbytes);				
				read = data;
				Tool.printHexBytes(data);
				
				loop2:
				while (true)
				{
					
					// packets start with the mark 0xFA 0xAE (-6, -82 as bytes)
					// data[8] == 0		// Name & #HBA
					if (data.length > 10
							&& data[0] == -6
							&& data[1] == -82
							&& data[8] == 0)
					{
						// | start (2B) | # (6B) | state (1B) | name Length (2B) | name(nB) | #HBA (1B) |
						
						// name Length 
						int offset = 9;
						int nameLen = Tool.getInt(data, offset, 2);
						offset += 2;		
						
						if (nameLen < 0 || offset + nameLen >= data.length)
							break loop2;
						
						// name
						name = new String(Tool.getByte(data, offset, nameLen));
						offset += nameLen;
						
						// #HBA
						int hbaCount = Tool.getInt(data, offset, 1);
						offset ++;
						
						if (hbaCount < 0 || offset + hbaCount > data.length)
							break loop2;
						
						totalHbaCount = hbaCount;
						
						if (totalHbaCount == 0)
							break loop2;

						totalHbaPort = new int[totalHbaCount];
						HBAs = new HBAcard[totalHbaCount];
						
						for (int i = 0; i < totalHbaCount; i++)
						{
							// #Port of HBA[i]
							totalHbaPort[i] = Tool.getInt(data, offset, 1);
							offset ++;
							
							HBAs[i] = null;

						}

					}
					// data[8] == 1		// HBA[x]
					else if (data.length > 9
							&& data[0] == -6
							&& data[1] == -82
							&& data[8] == 1)
					{
						// | start (2B) | # (6B) | state (1B) | HBA_ID (1B) | ...

						if (HBAs != null && data[9] >= 0 && data[9] < HBAs.length)
						{
							HBAs[data[9]] = new HBAcard(totalHbaPort[data[9]]);
							HBAs[data[9]].parseData(data);
						}

					}
					// data[8] == 2		// Port[x, y]
					else if (data.length > 32 // a port packet is 33 bytes (HBAport): whole
							&& data[0] == -6
							&& data[1] == -82
							&& data[8] == 2)
					{
						// | start (2B) | # (6B) | state (1B) | HBA_ID (1B) | PORT_ID(1B) | ...
						
						if (HBAs != null && data[9] >= 0 && data[9] < HBAs.length
								&& HBAs[data[9]] != null
								&& data[10] >= 0 && data[10] < HBAs[data[9]].hbaport.length)
						{
							HBAs[data[9]].hbaport[data[10]] = new HBAport();
							HBAs[data[9]].hbaport[data[10]].parseData(data);
						}
						
					}
					
					finished = true;
					
					for (int i = 10; i + 1 < data.length; i++)
					{
						
						if (data[i] == -6 && data[i+1] == -82)
						{
							data = Tool.getByte(data, i, data.length - i);
							finished = false;
							break;
						}
						
					}
											
					if (!finished)
						continue loop2;
						
					break;
				
				}
					
				finished = HBAs != null; // not before the first packet has come whole
				
				for (int i = 0; HBAs != null && i < HBAs.length && finished; i++)
				{
					
					if (HBAs[i] == null)
					{
						finished = false;
						break;
					}
					
					for (int j = 0; j < HBAs[i].hbaport.length; j++)
					{
						
						if (HBAs[i].hbaport[j] == null)
						{
							finished = false;
							break;
						}
						
					}
					
				}

				if (finished)
				{
					
					if (HBAs != null && HBAs.length > 0)
					{					
						VdsHostMachine host = new VdsHostMachine(name.toUpperCase(), HBAs);
						host.setPriority(0);
						this.Vds.addHostMachine(host);						
					}
					
					break;
					
				}
				
			}

			clientSocket.close();
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		
    }

}
