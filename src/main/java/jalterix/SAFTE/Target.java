/*
 * Base for SAFTE records that keeps the raw buffer, the descriptor and the owning device, while
 * subclasses supply field and status parsing.
 */
package jalterix.SAFTE;

import jalterix.Device;

import tool.Tool;

public abstract class Target {
	public byte[] rawData;
	final int HEADLEN = 8;
	public int descriptor;
	public Device device;
	
	public Target(Device device, byte[] data, int descriptor) {
		this.device = device;
		rawData = data;
		this.descriptor = descriptor;
	}
	
	abstract public void parseFields();
	
	abstract public void parseStatus(byte[] data);
	
	public int getStatus() {
		int rc = Tool.getInt(rawData, 4, 2);
		return rc;
	}

	public int getSubStatus() {
		int rc = Tool.getInt(rawData, 6, 2);
		return rc;
	}
	
	public boolean equals(Object o) {
		// Equality uses only the descriptor, matching hashCode, and a non-Target argument throws
		// ClassCastException.
		return ( ( (Target) o).descriptor == descriptor);
	}

	public int hashCode() {
		return (new Integer(descriptor).hashCode());
	}
}
