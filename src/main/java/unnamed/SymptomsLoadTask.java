/*
 * Writes the given disease and symptom lists to the local database through TreatmentDbHelper off
 * the UI thread, then closes the caller's progress dialog on the UI thread. The lists arrive
 * through the constructor, and any execute parameters are ignored.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.galsalia.mediplus.pojo.PojoSymtomsDieases;

import java.util.List;

/**
 * Stores the disease and symptom catalogue in the local database in the background, then
 * dismisses the dialog the caller shows meanwhile.
 */
public class SymptomsLoadTask extends AsyncTask<String, Void, Void> {

    private final Context context;
    private final ProgressDialog dialog;
    private final List<PojoSymtomsDieases.Disease> diseases;
    private final List<PojoSymtomsDieases.Symptom> symptoms;

    public SymptomsLoadTask(Context context, ProgressDialog dialog, List<PojoSymtomsDieases.Disease> diseases,
                            List<PojoSymtomsDieases.Symptom> symptoms) {
        this.context = context;
        this.dialog = dialog;
        this.diseases = diseases;
        this.symptoms = symptoms;
    }

    @Override
    protected Void doInBackground(String... params) {
        TreatmentDbHelper database = new TreatmentDbHelper(context);
        try {
            // A failure while opening or replacing is logged and swallowed, and close runs in
            // finally either way, so onPostExecute still dismisses the dialog.
            database.open();
            database.replaceCatalogue(diseases, symptoms);
        } catch (Exception e) {
            Logger.error("SymptomsLoadTask", e.getMessage());
        } finally {
            database.close();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The dialog may be null or already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
