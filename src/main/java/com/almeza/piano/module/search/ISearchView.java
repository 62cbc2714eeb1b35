package com.almeza.piano.module.search;

/**
 * The search screen as SearchPresenter's view: results, records and hot words reach it through
 * SearchCallback.
 */
public interface ISearchView extends SearchCallback {
}
