/*
 * Passes an internal frame's closed event to EonPathMainFrame.this_internalFrameClosed; all other
 * events keep InternalFrameAdapter's empty handlers.
 */
package veltevan;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class MPIOMainFrame_this_internalFrameAdapter
    extends InternalFrameAdapter {
  EonPathMainFrame adaptee;

  MPIOMainFrame_this_internalFrameAdapter(EonPathMainFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void internalFrameClosed(InternalFrameEvent e) {
    adaptee.this_internalFrameClosed(e);
  }
}
