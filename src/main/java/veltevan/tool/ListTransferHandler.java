package veltevan.tool;

import javax.swing.TransferHandler;

public class ListTransferHandler extends TransferHandler {
}
