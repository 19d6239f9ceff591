package jalterix.data;

public class VdsPartition {
    public static final int VDS_PST_MBR = 1;
    public static final int VDS_PST_GPT = 2;

    public static String getStyleByInt(int style) {
	String rc = "Unknown";
	switch(style){
	case VDS_PST_MBR:rc="MBR";break;
	case VDS_PST_GPT:rc="GPT";break;
	}
	return rc;
    }
}
