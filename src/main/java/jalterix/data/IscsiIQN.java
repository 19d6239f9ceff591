package jalterix.data;

public class IscsiIQN {
}
