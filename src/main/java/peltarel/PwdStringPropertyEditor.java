package peltarel;

public class PwdStringPropertyEditor {
}
