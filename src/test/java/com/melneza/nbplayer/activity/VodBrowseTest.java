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
import org.robolectric.android.controller.ActivityController;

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

        // With no series categories and titles stored, the screen fetches each again and offers a retry; the grid then
        // counts the titles fetched.
        MyDB.getInstance(index).getVodCategoryDao().deleteByUserAndType(MyApp.currentAccount.anyName, 2);
        MyDB.getInstance(index).getVodDao().deleteByType(MyApp.currentAccount.anyName, 2);
        index.findViewById(R.id.index_fl_series).performClick();
        VodActivity series = AppDriver.next(VodActivity.class);
        AppDriver.await(() -> series.errorDialog != null && series.errorDialog.isShowing()
                && VodRepository.getCategories(index, 2).size() == 2);
        Dialog categoriesError = series.errorDialog;
        categoriesError.findViewById(R.id.choose_btn_positive).performClick();
        AppDriver.await(() -> series.errorDialog != categoriesError && series.errorDialog.isShowing()
                && VodRepository.getAllVodCount(index, 2) == 2);
        series.errorDialog.findViewById(R.id.choose_btn_positive).performClick();
        AppDriver.await(() -> series.binding.vodGrid.getAdapter() != null && series.binding.vodGrid.getAdapter().getCount() == 2);
        assertEquals("Total:2", series.binding.totalText.getText().toString());
        assertEquals("Mystery", series.binding.categoryList.getAdapter().getItem(1));
    }

    @Test
    public void detailsEpisodesFavouriteAndRecommendations() throws Exception {
        IndexActivity index = AppDriver.login("details");
        ActivityController<VodInfoActivity> moviePage = VodSteps.open(index, false, "The Long Road");
        VodInfoActivity movie = moviePage.get();
        assertEquals("A. Director", movie.infoBinding.directorText.getText().toString());
        assertEquals("2020-05-01", movie.infoBinding.yearText.getText().toString());
        VodSteps.back(moviePage);

        ActivityController<VodInfoActivity> seriesPage = VodSteps.open(index, true, "Fog Lane");
        VodInfoActivity series = seriesPage.get();
        RecyclerView seasons = series.binding.seasonList;
        RecyclerView episodes = series.binding.episodeList;
        assertEquals(2, seasons.getAdapter().getItemCount());
        // The stand-in's episodes last 32 ms and the next one follows, so each pick is read as it is made.
        assertTrue(VodRepository.getPlayUrl().endsWith("/series/demo/demo-pass/3011.mp4"));

        // Season descending lists S02 first; collection ascending and descending number all the episodes.
        series.infoBinding.sortButton.performClick();
        VodSteps.tap(seasons, 0);
        assertEquals(1, VodRepository.seasonIndex);
        assertEquals(1, episodes.getAdapter().getItemCount());
        series.infoBinding.sortButton.performClick();
        assertEquals(3, episodes.getAdapter().getItemCount());
        VodSteps.tap(episodes, 2);
        assertTrue(VodRepository.getPlayUrl().endsWith("/3021.mp4"));
        assertEquals("Fog Lane - S02E01", VodRepository.getTitle());
        series.infoBinding.sortButton.performClick();
        VodSteps.tap(episodes, 1);
        assertTrue(VodRepository.getPlayUrl().endsWith("/3012.mp4"));
        VodSteps.tap(episodes, 0);
        assertTrue(VodRepository.getPlayUrl().endsWith("/3021.mp4"));
        AppDriver.await(() -> series.filmDetail.getUrl().endsWith("/3021.mp4"));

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
        // Android destroys the finished page; its player goes with it
        seriesPage.pause().stop().destroy();
        VodInfoActivity other = AppDriver.next(VodInfoActivity.class);
        AppDriver.await(() -> "Small Hours".equals(other.infoBinding.nameText.getText().toString()));
        assertEquals(1, other.binding.episodeList.getAdapter().getItemCount());
        VodSteps.tap(other.binding.episodeList, 0);
        AppDriver.await(() -> other.filmDetail.getUrl().endsWith("/3111.mp4"));
    }
}
