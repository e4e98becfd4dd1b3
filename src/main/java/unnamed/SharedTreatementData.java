package unnamed;

import com.galsalia.mediplus.pojo.PojoPrescription;
import com.galsalia.mediplus.pojo.PojoTreatements;

import java.util.ArrayList;
import java.util.List;

/**
 * State the treatment add and edit screens share with the pages of their form.
 */
public class SharedTreatementData {

    /** The prescription rows of the form being filled; sent with the treatment. */
    public static List<PojoPrescription.ResponseDatum> prescriptionList = new ArrayList<>();
    /** Treatments kept from the last treatment list; cleared once a treatment is saved. */
    public static List<PojoTreatements.Treatment> cachedList = new ArrayList<>();
}
