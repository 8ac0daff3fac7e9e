package com.cynenix.search.injection;

import android.app.Application;

import androidx.room.Room;

import com.cynenix.search.database.SuggestionDatabase;
import com.cynenix.search.database.mapper.SuggestionMapper;
import com.cynenix.search.suggestions.DatabaseSuggestionStorage;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SearchModule_ProvideSuggestionStorageFactory implements Provider {

  public SearchModule_ProvideSuggestionStorageFactory(Provider<Application> applicationProvider, Provider<Scheduler> ioSchedulerProvider) {
    this.applicationProvider = applicationProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  @Override
  public Object get() {
    // Both providers are resolved before the database is built.
    Application application = applicationProvider.get();
    Scheduler ioScheduler = ioSchedulerProvider.get();
    // Each get() builds a new Room database on the "suggestions" file. Calling it more than once
    // gives separate instances over the same file.
    SuggestionDatabase database = Room.databaseBuilder(application, SuggestionDatabase.class, "suggestions").build();
    DatabaseSuggestionStorage provided = new DatabaseSuggestionStorage(database, new SuggestionMapper(), ioScheduler);
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public final Provider<Application> applicationProvider;

  public final Provider<Scheduler> ioSchedulerProvider;
}
