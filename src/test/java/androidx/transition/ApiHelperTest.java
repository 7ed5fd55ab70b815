/*
 * Runs three ApiHelper calls against real platform objects under Robolectric and checks each
 * result on the object itself: attribute source data on a ViewPager2, content MIME types on an
 * EditorInfo, and a TouchDelegateInfo built from a one-entry region map. Hidden members are
 * reached through ReflectionHelpers: a static field before the first call, and an instance method
 * for the last check.
 */
package androidx.transition;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    @Test
    public void shimsActOnRealObjects() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager2 pager = new ViewPager2(context);
        // The platform keeps attribute data only while view attribute debugging is on.
        ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", true);
        int[] attrs = {android.R.attr.orientation};
        AttributeSet attributeSet = Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, "vertical").build();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, attrs);
        ApiHelper.saveAttributeData(pager, context, attrs, attributeSet, typedArray, 0, 0);
        // Only the one attribute named in attrs should be recorded, keyed by its attribute id.
        assertEquals(Collections.singleton(android.R.attr.orientation), pager.getAttributeSourceResourceMap().keySet());
        typedArray.recycle();
        ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", false);

        EditorInfo editorInfo = new EditorInfo();
        ApiHelper.setContentMimeTypes(editorInfo, new String[] {"image/png", "image/gif"});
        // Array equality is checked element by element, so the types must also keep their order.
        assertArrayEquals(new String[] {"image/png", "image/gif"}, editorInfo.contentMimeTypes);

        Region region = new Region(0, 0, 40, 40);
        new View(context).getAccessibilityViewId(); // so that the target's id is not 0
        View target = new View(context);
        AccessibilityNodeInfo.TouchDelegateInfo info = ApiHelper.createTouchDelegateInfo(Collections.singletonMap(region, target));
        // One map entry should give exactly one region, at index 0, equal to the region passed in.
        assertEquals(1, info.getRegionCount());
        assertEquals(region, info.getRegionAt(0));
        // The target view is held as its accessibility id.
        long held = ReflectionHelpers.callInstanceMethod(info, "getAccessibilityIdForRegion", ClassParameter.from(Region.class, region));
        // Both values are the target's accessibility id; they match only if the info holds this
        // view and not the one made just before it.
        assertEquals(target.getAccessibilityViewId(), held);
    }
}
