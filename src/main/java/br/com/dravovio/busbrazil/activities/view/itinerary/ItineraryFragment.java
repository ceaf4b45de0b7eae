/*
 * Shows the itinerary entries for one departure of a route. newInstance stores the route and
 * departure ids in the fragment arguments, and onCreateView reads them back. onViewCreated then
 * builds an ItineraryPresenter with those ids and loads the list once. The presenter delivers the
 * results through renderItineraryList. The presenter's resume does nothing, so returning to the
 * screen does not reload the list. Presenter calls in the lifecycle methods are null-guarded
 * because the presenter only exists after onViewCreated.
 */
package br.com.dravovio.busbrazil.activities.view.itinerary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.dravovio.busbrazil.activities.R;
import br.com.dravovio.busbrazil.activities.adapter.ItineraryAdapter;
import br.com.dravovio.busbrazil.model.Itinerary;

import java.util.ArrayList;
import java.util.List;

/**
 * Tela do Itinerario das rotas.
 */
public class ItineraryFragment extends Fragment
			implements ItineraryContract.View, ItineraryAdapter.RecyclerViewItemClickListener {

	/**
	 * Bundle keys shared by newInstance and initExtra; both sides must use the same key for the
	 * ids to arrive.
	 */
	private static final String EXTRA_ROUTE_ID = "route.id";
	private static final String EXTRA_DEPARTURE_ID = "departure.id";

	private ItineraryAdapter mAdapter;
	private ItineraryPresenter mPresenter;

	/**
	 * Stays 0 when the arguments are missing or lack a key.
	 */
	private int mIdRoute;
	private int mIdDeparture;

	//************************************ PUBLIC METHODS *************************************

	/**
	 * Cria a instancia do fragment.
	 */
	public static ItineraryFragment newInstance(int idRoute, int idDeparture) {

		ItineraryFragment fragment = new ItineraryFragment();
		Bundle bundle = new Bundle();
		// Kept in the arguments rather than in fields, so the ids are still there when Android
		// recreates the fragment.
		bundle.putInt(EXTRA_ROUTE_ID, idRoute);
		bundle.putInt(EXTRA_DEPARTURE_ID, idDeparture);
		fragment.setArguments(bundle);
		return fragment;
	}

	//********************************** LIFECYCLES METHODS ***********************************

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_itinerary, container, false);

		// Must run before onViewCreated's initialize, which passes these ids to the presenter.
		initExtra();

		initRecyclerView(v);

		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initialize();
	}

	//*********************************************************************************************

	/**
	 * Recupera os argumentos do fragment.
	 */
	private void initExtra() {

		Bundle args = getArguments();
		if (args != null) {
			// Falls back to 0 when the key is absent, for example if the fragment was made without
			// newInstance.
			mIdRoute = args.getInt(EXTRA_ROUTE_ID, 0);
			mIdDeparture = args.getInt(EXTRA_DEPARTURE_ID, 0);
		}
	}

	/**
	 * Inicializa a lista de itinerarios de uma viagem rota.
	 */
	private void initRecyclerView(View v) {

		//Seta a lista e o adapter
		mAdapter = new ItineraryAdapter(new ArrayList<Itinerary>(), this);

		//Seta o recyclerview
		RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.list);
		recyclerView.setLayoutManager( new LinearLayoutManager(getContext()) );
		recyclerView.setAdapter(mAdapter);
	}

	/**
	 * Inicializa a tela.
	 */
	private void initialize() {

		//Inicializa o presenter da tela.
		mPresenter = new ItineraryPresenter(this, mIdRoute, mIdDeparture);
		// The only place the list is loaded. onResume calls the presenter's empty resume, so the
		// list is not loaded again there.
		mPresenter.loadItineraryList();
	}

	@Override
	public void onItemClick(Itinerary itineraryClicked) {

		//Nao tem implementacao por enquanto.
	}

	/**
	 * Renderiza a lista de itinerarios.
	 */
	@Override
	public void renderItineraryList(List<Itinerary> itineraryList) {

		// A null list is ignored, leaving the current rows unchanged.
		if (itineraryList != null) {
			mAdapter.replaceData(itineraryList);
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		if (mPresenter != null) {
			// ItineraryPresenter.resume is empty, so this call does not change the list.
			mPresenter.resume();
		}
	}

	@Override
	public void onPause() {

		super.onPause();
		if (mPresenter != null) {
			mPresenter.pause();
		}
	}

	@Override
	public void onDestroy(){

		super.onDestroy();
		if (mPresenter != null) {
			// Unsubscribes the itinerary load when the fragment itself is destroyed, not when its
			// view is destroyed.
			mPresenter.destroy();
		}
	}

	//******************************************* VIEW METHODS *******************************************

	@Override
	public void showLoading() {}

	@Override
	public void hideLoading() {}

	@Override
	public void showError(String message) {}
}
