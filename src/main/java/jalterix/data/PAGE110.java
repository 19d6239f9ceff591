package jalterix.data;

public class PAGE110 extends EIObject {
  public boolean isAllowDisableDrvSideCache() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isNotworkProtocolEnable() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isSupportAdaptiveWritePolicy() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isSupportExtendLun() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isSupportLDMigration() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isSupportRAID6() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isSupportRaid1LV() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isSupportRollingFirmawreUpgrade() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
