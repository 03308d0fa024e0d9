package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.Launch;
import com.ixderen.read.noveltells.R;
import com.ixderen.read.noveltells.TestBackend;
import com.ixderen.read.noveltells.UserCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ConsumptionRecordActivityTest {

    @Test
    public void aBoughtChapterIsListed() throws Exception {
        TestBackend.start();
        Launch.launcher();
        TestBackend.idleUntil(() -> !UserCalls.token().isEmpty());
        UserCalls.post("/pay/google-notify", UserCalls.token(), "mParsedJson",
                "{\"productId\":\"coins_500\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"" + UUID.randomUUID() + "\"}");
        UserCalls.post("/chapter/buy", UserCalls.token(), "book_id", "101", "chapter_id", "10104", "num", "1");

        ConsumptionRecordActivity activity = Robolectric.buildActivity(ConsumptionRecordActivity.class).setup().get();
        Launch.settle();

        RecyclerView list = activity.findViewById(R.id.coins_re);
        List<String> texts = Launch.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("The Drowned Chapel"));
        assertTrue(texts.toString(), texts.contains("-30 Coins"));
    }
}
