/*
 * Base fragment that rebuilds the image loader each time it resumes while attached to an activity.
 * It also declares the callback interfaces that fragments and their hosts share for back presses,
 * removing the user's news, and passing or removing items in the news pager.
 */
package com.cyrorix.falelokikoki.base;

import android.support.v4.app.Fragment;

import com.cyrorix.falelokikoki.objects.NewsObject;
import com.cyrorix.falelokikoki.utilities.Utilities;

import java.util.List;

public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // getActivity is null once the fragment is detached, and the image loader needs an
        // activity context.
        if(getActivity()!=null){
            Utilities.createImageLoaderInstance(getActivity());
        }
    }



    public void onFragmentSelected() {

    }

    public interface BaseCallbacks {
        void onBackPressed();
    }

    public interface OnMyNewsCallbacks {
        void onItemRemove(Integer idUserNews, int idNews, int positionToRemove);

        void removeNews(List<NewsObject> items);

        void cancelRemoveNews();

        void onEmptyList(String text);

        void hideEmptyList();

        void showNews(NewsObject item);
    }

    public interface PassItListeners {

        void onPassIt(int newsId);

        void onRemoveIt(int newsId);

        void onNoMoreNews(boolean noMoreNews);
    }

}
