/*
 * Builds a fixed default form layout once, during class initialization. It makes a two-entry list
 * whose first entry is tied to the "card_details_section" identifier and whose second is built
 * from FieldSets.fields. The list is then wrapped into the public defaultSections value, which is
 * restricted to the library group.
 */
package ui.elements;

import androidx.annotation.RestrictTo;

import com.stripe.android.ui.core.elements.e0_2;
import com.stripe.android.ui.core.elements.g2_2;
import com.stripe.android.ui.core.elements.t1_2;
import com.stripe.android.ui.core.elements.x_2;
import com.stripe.android.uicore.elements.p0_2;

import g1.FieldSets;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class FormElementsHolder {
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static final g2_2 defaultSections;

    static {
        t1_2[] elements = new t1_2[2];
        Object o = e0_2.Companion;
        p0_2.Companion.getClass();
        p0_2 sectionId = p0_2.Companion.a("card_details_section");
        elements[0] = new e0_2(sectionId, false, 2);
        Set<String> fieldSet = FieldSets.fields;
        elements[1] = new x_2(fieldSet, null, 5);
        List list = CollectionsKt.listOf(elements);
        defaultSections = new g2_2(list);
    }
}
