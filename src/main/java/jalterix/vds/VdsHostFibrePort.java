package jalterix.vds;

public class VdsHostFibrePort {
}
