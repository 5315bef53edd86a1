package com.melneza.nbplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.melneza.nbplayer.AppDriver;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.dao.MyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.VodRepository;

/** Movies and series: the browser with its kids lock and reload, and the details page. */
@RunWith(RobolectricTestRunner.class)
public class VodBrowseTest extends FreshAppTest {

    @Test
    public void browseLockAndReload() throws Exception {
        IndexActivity index = AppDriver.login("browse");
        index.findViewById(R.id.index_fl_movies).performClick();
        VodActivity movies = AppDriver.next(VodActivity.class);
        AppDriver.await(() -> movies.binding.vodGrid.getAdapter() != null && movies.binding.vodGrid.getAdapter().getCount() == 3);
        ListView categories = movies.binding.categoryList;
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Drama", categories.getAdapter().getItem(1));

        // A long press on Drama sets the kids-lock password and locks it; a tap then asks for it.
        categories.getOnItemLongClickListener().onItemLongClick(categories, null, 1, 1);
        Dialog set = VodSteps.answer("123456");
        AppDriver.await(() -> !set.isShowing());
        assertTrue(VodRepository.isCategoryLockedByName("Drama", 1));
        categories.performItemClick(null, 1, 1);
        Dialog verify = VodSteps.answer("654321");
        assertTrue(verify.isShowing());
        VodSteps.answer("123456");
        AppDriver.await(() -> movies.binding.vodGrid.getAdapter().getCount() == 2);
        assertEquals("Drama", movies.binding.categoryNameText.getText().toString());
        assertEquals("Quiet Harbour", movies.listAdapter.getItem(0).getName());

        // With no series categories stored, the screen fetches them again and offers a retry.
        AppDriver.await(() -> VodRepository.getCategories(index, 2).size() == 2);
        MyDB.getInstance(index).getVodCategoryDao().deleteByUserAndType(MyApp.currentAccount.anyName, 2);
        index.findViewById(R.id.index_fl_series).performClick();
        VodActivity series = AppDriver.next(VodActivity.class);
        AppDriver.await(() -> series.errorDialog != null && series.errorDialog.isShowing()
                && VodRepository.getCategories(index, 2).size() == 2);
        series.errorDialog.findViewById(R.id.choose_btn_positive).performClick();
        AppDriver.await(() -> series.binding.vodGrid.getAdapter() != null && series.binding.vodGrid.getAdapter().getCount() == 2);
        assertEquals("Mystery", series.binding.categoryList.getAdapter().getItem(1));
    }

    @Test
    public void detailsEpisodesFavouriteAndRecommendations() throws Exception {
        IndexActivity index = AppDriver.login("details");
        VodInfoActivity movie = VodSteps.open(index, false, "The Long Road").get();
        assertEquals("A. Director", movie.infoBinding.directorText.getText().toString());
        assertEquals("2020-05-01", movie.infoBinding.yearText.getText().toString());

        VodInfoActivity series = VodSteps.open(index, true, "Fog Lane").get();
        RecyclerView seasons = series.binding.seasonList;
        RecyclerView episodes = series.binding.episodeList;
        assertEquals(2, seasons.getAdapter().getItemCount());
        AppDriver.await(() -> series.filmDetail.getUrl().endsWith("/series/demo/demo-pass/3011.mp4"));

        // Season descending lists S02 first; collection ascending and descending number all the episodes.
        series.infoBinding.sortButton.performClick();
        VodSteps.tap(seasons, 0);
        assertEquals(1, VodRepository.seasonIndex);
        assertEquals(1, episodes.getAdapter().getItemCount());
        series.infoBinding.sortButton.performClick();
        assertEquals(3, episodes.getAdapter().getItemCount());
        VodSteps.tap(episodes, 2);
        AppDriver.await(() -> series.filmDetail.getUrl().endsWith("/3021.mp4"));
        assertEquals("Fog Lane - S02E01", VodRepository.getTitle());
        series.infoBinding.sortButton.performClick();
        VodSteps.tap(episodes, 0);
        AppDriver.await(() -> series.filmDetail.getUrl().endsWith("/3021.mp4"));
        VodSteps.tap(episodes, 1);
        AppDriver.await(() -> series.filmDetail.getUrl().endsWith("/3012.mp4"));

        series.infoBinding.favoriteButton.performClick();
        assertTrue(VodRepository.isFavorite());
        series.infoBinding.favoriteButton.performClick();
        assertFalse(VodRepository.isFavorite());

        // The other title of the category is recommended; it opens in place of this one, its one
        // episode listed in the collection order chosen above.
        AppDriver.await(() -> series.binding.recommendGrid.getAdapter() != null);
        assertEquals(1, series.binding.recommendGrid.getAdapter().getCount());
        series.binding.recommendGrid.performItemClick(null, 0, 0);
        assertTrue(series.isFinishing());
        VodInfoActivity other = AppDriver.next(VodInfoActivity.class);
        AppDriver.await(() -> "Small Hours".equals(other.infoBinding.nameText.getText().toString()));
        assertEquals(1, other.binding.episodeList.getAdapter().getItemCount());
        VodSteps.tap(other.binding.episodeList, 0);
        AppDriver.await(() -> other.filmDetail.getUrl().endsWith("/3111.mp4"));
    }
}
