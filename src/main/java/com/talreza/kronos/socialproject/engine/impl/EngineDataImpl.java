/*
 * Plain in-memory EngineData. Each field starts as an empty ArrayList or a new MapWorker, so every
 * getter returns a usable object until a setter replaces it.
 */
package com.talreza.kronos.socialproject.engine.impl;

import com.talreza.kronos.socialproject.engine.EngineData;
import com.talreza.kronos.socialproject.observe.MapWorker;

import java.util.ArrayList;
import java.util.List;

public class EngineDataImpl implements EngineData {

	/**
	 * The getters hand out these live lists, not copies, so callers append through them, as
	 * PredictEngineImpl.main does with getData().add. The setters keep the given reference, and a
	 * null is stored as is.
	 */
	List<Double> pastData = new ArrayList<Double>();
	List<Double> data = new ArrayList<Double>();
	List<Double> futureData = new ArrayList<Double>();
	List<Boolean> opinionData = new ArrayList<Boolean>();
	List<Object> entityData = new ArrayList<Object>();
	/**
	 * Each EngineDataImpl builds its own MapWorker, unless setMapWorker later gives several
	 * instances the same one.
	 */
	MapWorker mapWorker = new MapWorker();

	public MapWorker getMapWorker() {
		return mapWorker;
	}

	public void setMapWorker(MapWorker mapWorker) {
		this.mapWorker = mapWorker;
	}

	@Override
	public List<Double> getPastData() {
		return pastData;
	}

	@Override
	public void setPastData(List<Double> pastData) {
		this.pastData = pastData;
	}

	@Override
	public List<Double> getData() {
		return data;
	}

	@Override
	public void setData(List<Double> data) {
		this.data = data;
	}

	@Override
	public List<Double> getFutureData() {
		return futureData;
	}

	@Override
	public void setFutureData(List<Double> futureData) {
		this.futureData = futureData;
	}

	@Override
	public List<Boolean> getOpinionData() {
		return opinionData;
	}

	@Override
	public void setOpinionData(List<Boolean> opinionData) {
		this.opinionData = opinionData;
	}

	@Override
	public List<Object> getEntityData() {
		return entityData;
	}

	@Override
	public void setEntityData(List<Object> entityData) {
		this.entityData = entityData;
	}
}
