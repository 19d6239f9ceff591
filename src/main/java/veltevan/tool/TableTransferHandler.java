package veltevan.tool;

import javax.swing.TransferHandler;

public class TableTransferHandler extends TransferHandler {
}
