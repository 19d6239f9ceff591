package veltevan.snapshot;

import jalterix.dataService.SpaceThresholdDes;

import veltevan.DummyBAS;
import veltevan.MainFrame;

/** The space thresholds of a BAS, edited as those of a SAS. */
public class SpaceThresholdFrame extends SASSpaceConfigFrame {
    DummyBAS selBAS;

    public SpaceThresholdFrame(SnapshotPane sPanel, MainFrame parent) {
        super(parent, "configSnapshot_spaceBAS");
    }

    public void showIt(DummyBAS dummyBAS) {
        selBAS = dummyBAS;
        showThresholds(dummyBAS.realBAS.getBASIdString(), dummyBAS.realBAS.spaceThres);
    }

    void store(SpaceThresholdDes thres) {
        selBAS.realBAS.spaceThres = thres;
    }

    void save() throws Exception {
        parent.getCurrentDevice().realDevice.setSpaceThreadHold(selBAS.realBAS);
    }
}
