package xdr;

public class XdrException extends Exception {
}
