/*
 * Background thread that hands notifications, each packed as an array of eight longs, from a queue
 * to MainFrame. It sleeps on the queue's monitor and, after each wake-up while running, drains the
 * queue. setStart and setStop change status and wake the thread, and while paused it goes back to
 * waiting without draining.
 */
package veltevan;

import tool.Tool;

class QueueHandlerThread extends Thread
{
    MainFrame mFrame;
    Queue queue = new Queue(50);
    public int STATUS_STOP = 0;
    public int STATUS_RUN = 1;
    public int STATUS_PAUSE = 2;

    /**
     * Starts paused, so nothing reaches MainFrame until setStart is called.
     */
    protected int status = STATUS_PAUSE;

    public QueueHandlerThread(MainFrame mFrame)
    {
        this.mFrame = mFrame;
    }

    public void setStart()
    {
        status = STATUS_RUN;
        synchronized(queue)
        {
            queue.notifyAll();
        }
    }

    public void setStop()
    {
        status = STATUS_STOP;
        // The queue is closed before the thread is woken, so the loop sees STATUS_STOP and exits.
        queue.close();
        synchronized(queue)
        {
            queue.notifyAll();
        }

    }

    public void setNotifyGot(int value0, int value1, int value2, int value3, int value4, long value5, int value6, int value7)
    {
        // Widens the int values to long so all eight fit in one array.
        long[] data = new long[8];
        data[0] = value0;
        data[1] = value1;
        data[2] = value2;
        data[3] = value3;
        data[4] = value4;
        data[5] = value5;
        data[6] = value6;
        data[7] = value7;
        queue.putObjectIfNotExist(data);
    }

    public void run()
    {
        while( status != STATUS_STOP )
        {
            try
            {
                synchronized(queue)
                {
                    // Blocks until a notifyAll on the queue; an interrupt ends the thread.
                    queue.wait();
                }
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
                return;
            }

            if( status == STATUS_PAUSE )
            {
                continue;
            }

            long[] op = null;
            while( (op = (long[])(Object)queue.getObject()) != null)
            {
                try
                {
                    Tool.printDebugMsg("notifyOperation IN :" + queue.getSize());
                    // When the queue reports more than 20 entries, the taken item is replaced by a
                    // full refresh instead of being applied alone, which lets a backlog catch up.
                    if(queue.getSize() > 20)
                    {
                        mFrame.refresh();
                    }
                    else
                    {
                        mFrame.notifyOperation( op[0], op[1], op[2], op[3], op[4], op[5], op[6], op[7]);
                    }
                    Tool.printDebugMsg("notifyOperation OUT");
                }
                catch (Exception ex)
                {
                    Tool.printDebugMsg(ex);
                    // Hides the freeze dialog and resets the cursor so a failed operation does not
                    // leave the window waiting.
                    if( mFrame.m_freezeDlg.isVisible() )
                    {
                        mFrame.setCursorStopWait();
                        mFrame.m_freezeDlg.setVisible(false);
                    }
                }
            }
        }
    }
}
