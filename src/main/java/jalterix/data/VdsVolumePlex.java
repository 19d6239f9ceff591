package jalterix.data;

public class VdsVolumePlex {
}
