package bg

import android.view.View
import com.lantato.reward.PremiumActivity

class BackClickListener(val activity: PremiumActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
