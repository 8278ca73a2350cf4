/*
 * Immutable value describing what a top bar shows: an icon resource, two string resources, and
 * flags for the test-mode label, the edit menu and enabled state. equals and hashCode both use all
 * six fields, and toString lists them in declaration order. Two states with equal fields therefore
 * match as map keys and compare as unchanged.
 */
package app.paymentsheet;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public final class PaymentSheetTopBarState {
    public final int icon;
    public final int contentDescription;
    public final boolean showTestModeLabel;
    public final boolean showEditMenu;
    public final int editMenuLabel;
    public final boolean isEnabled;

    /**
     * The resource annotations let lint check the IDs' kinds; the constructor itself does no
     * validation.
     */
    public PaymentSheetTopBarState(@DrawableRes int icon, @StringRes int contentDescription, boolean showTestModeLabel, boolean showEditMenu, @StringRes int editMenuLabel, boolean isEnabled) {
        this.icon = icon;
        this.contentDescription = contentDescription;
        this.showTestModeLabel = showTestModeLabel;
        this.showEditMenu = showEditMenu;
        this.editMenuLabel = editMenuLabel;
        this.isEnabled = isEnabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PaymentSheetTopBarState)) {
            return false;
        }
        PaymentSheetTopBarState paymentSheetTopBarState = (PaymentSheetTopBarState) other;
        // instanceof also rejects null, so equals(null) returns false.
        return this.icon == paymentSheetTopBarState.icon && this.contentDescription == paymentSheetTopBarState.contentDescription && this.showTestModeLabel == paymentSheetTopBarState.showTestModeLabel && this.showEditMenu == paymentSheetTopBarState.showEditMenu && this.editMenuLabel == paymentSheetTopBarState.editMenuLabel && this.isEnabled == paymentSheetTopBarState.isEnabled;
    }

    @Override
    public final int hashCode() {
        // Booleans contribute 1 or 0 and the icon's hash is multiplied by 31 first; isEnabled is
        // added last, so flipping only it changes the result by exactly 1.
        return (this.isEnabled ? 1 : 0) + android.support.v4.media.d_2.a(this.editMenuLabel, ((this.showEditMenu ? 1 : 0) + (((this.showTestModeLabel ? 1 : 0) + android.support.v4.media.d_2.a(this.contentDescription, Integer.hashCode(this.icon) * 31, 31)) * 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sbA = new StringBuilder("PaymentSheetTopBarState(icon=");
        sbA.append(this.icon);
        sbA.append(", contentDescription=");
        sbA.append(this.contentDescription);
        sbA.append(", showTestModeLabel=");
        sbA.append(this.showTestModeLabel);
        sbA.append(", showEditMenu=");
        sbA.append(this.showEditMenu);
        sbA.append(", editMenuLabel=");
        sbA.append(this.editMenuLabel);
        sbA.append(", isEnabled=");
        return androidx.appcompat.app.c_2.b(sbA, this.isEnabled, ")");
    }
}
