package jalterix;

/**
 * Receiver of the notifications an Agent gets from the management agent
 */
public interface NotifyHandler {
  /**
   * @param notifyCode notification code (Code.Agent_Data_Update_Notify)
   * @param notifyType category (Code.PAGE_UPDATE ... Code.STATISTICS_UPDATE)
   * @param deviceUID controller uid
   * @param dataUpdate1 first id of the changed object
   * @param dataUpdate2 second id of the changed object
   * @param dataUpdate3 third id of the changed object
   * @param dataUpdate4 fourth id of the changed object
   * @param cmdCode command that caused the change
   */
  public void notifyCall(int notifyCode, int notifyType, int deviceUID, int dataUpdate1, int dataUpdate2, long dataUpdate3, int dataUpdate4, int cmdCode);

  /**
   * @param notifyCode notification code (902 connection down, 350 agent ok, ...)
   * @param notifyType category
   * @param deviceUID controller uid
   * @param cmdCode command code
   */
  public void notifyCall(int notifyCode, int notifyType, int deviceUID, int cmdCode);
}
