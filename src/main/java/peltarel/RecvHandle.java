package peltarel;

public class RecvHandle {
}
