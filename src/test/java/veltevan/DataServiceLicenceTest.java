package veltevan;

import static org.junit.Assert.*;

import jalterix.Code;
import jalterix.EIException;
import org.junit.Test;

/** Without a data-service licence Create SAS stays greyed and the controller refuses a container; with one it makes it. */
public class DataServiceLicenceTest extends DataServiceTestBase {

  @Test
  public void noContainerWithoutLicence() throws Exception {
    login();
    ld = createRaid5(new int[] {1, 2, 3});
    ld.splitPartition(0, 1000);
    snapshotPane("configSnapshotString");
    command(table("SASTable"), -1, null);
    assertFalse(GuiTestSupport.item(f.mnuCmd, f.getProperty("configSnapshot_createSAS")).isEnabled());
    try {
      device.realDevice.createAndGetSAS(0, ld.getId(), 0, 0, 0, 0);
      fail("a container was made without a licence");
    } catch (EIException refused) {
      assertEquals(Code.EI_OPERATION_REFUSED, refused.status);
    }
    assertEquals(0, model("sass").size());

    grantDataService(1);
    device.realDevice.createAndGetSAS(0, ld.getId(), 0, 0, 0, 0);
    assertEquals(1, model("sass").size());
  }
}
